/*
 * Formats a tag and any number of values into one log message and writes it through a LogPrinter,
 * splitting long text into pieces. The one shared instance is reached through getInstance, and the
 * static level decides whether log writes anything at all.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

public final class Logger implements DebugLogger {

    /**
     * Static and read by log, which writes only when it is above 3; each constructor call sets it
     * back to 0.
     */
    private static int level;

    Logger() {
        level = 0;
    }

    public static DebugLogger getInstance() {
        return LoggerHolder.instance;
    }

    // Long messages are written in pieces of at most 1000 characters.
    private static void logChunked(String content, LogSink sink) {
        // Example: 2500 characters give i = 0, 1, 2 and the pieces [0,1000), [1000,2000) and
        // [2000,2500); null or shorter text goes to the sink in one call.
        if (content != null && content.length() > 1000) {
            for (int i = 0; i <= content.length() / 1000; i++) {
                sink.write(content.substring(i * 1000, Math.min((i + 1) * 1000, content.length())));
            }
            return;
        }
        sink.write(content);
    }

    @Override
    public final void log(String tag, Object... o) {
        if (level > 3) {
            // Stays null when the varargs array itself is null, and that null is then handed to
            // the sink.
            String content = null;
            if (o != null) {
                String[] objects = new String[o.length];
                for (int i = 0; i < objects.length; i++) {
                    // Null values become "nullptr" and throwables become their full stack trace
                    // after a fixed label, so the joined message keeps every argument in order,
                    // separated by "; ".
                    if (o[i] == null) {
                        objects[i] = "nullptr";
                    } else {
                        if (o[i] instanceof Throwable) {
                            objects[i] = "已捕获异常：" + Log.getStackTraceString((Throwable) o[i]);
                        } else {
                            objects[i] = o[i].toString();
                        }
                    }
                }
                content = TextUtils.join("; ", objects);
            }
            logChunked(content, new LogPrinter(tag));
        }
    }
}
