package ad.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ad.callback.FullVideoAdListener;
import ad.callback.InitListener;

/**
 * The game's listeners: records each SDK callback as one line, such as "onFail 10001 network error".
 */
public class Recorder implements InitListener, FullVideoAdListener {
    public final List<String> calls = new ArrayList<>();

    /** Runs the main looper until this many callbacks have come, or ten seconds have passed. */
    public List<String> await(int count) throws InterruptedException {
        // Idling delivers callbacks posted to the main looper. The sleep lets background work such
        // as HTTP requests move on.
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns the whole list, not only new calls, and returns on timeout without failing, so
        // callers must check the contents.
        return calls;
    }

    @Override
    public void onSuccess() {
        calls.add("onSuccess");
    }

    @Override
    public void onFail(int errorCode, String message) {
        calls.add("onFail " + errorCode + " " + message);
    }

    @Override
    public void onShow() {
        calls.add("onShow");
    }

    @Override
    public void onShowFail(String failMsg) {
        calls.add("onShowFail " + failMsg);
    }

    @Override
    public void onAdClick() {
        calls.add("onAdClick");
    }

    @Override
    public void onAdSkip() {
        calls.add("onAdSkip");
    }

    @Override
    public void onAdReward() {
        calls.add("onAdReward");
    }

    @Override
    public void onAdClose() {
        calls.add("onAdClose");
    }
}
