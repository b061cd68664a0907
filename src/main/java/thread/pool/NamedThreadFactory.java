/*
 * Names each new thread with a counter starting at 1, giving "Thread # 1", "Thread # 2" and so on.
 * The atomic counter keeps names distinct across concurrent calls.
 */
package thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable command) {
        return new Thread(command, String.format("Thread # %s", mThreadNumber.getAndIncrement()));
    }
}
