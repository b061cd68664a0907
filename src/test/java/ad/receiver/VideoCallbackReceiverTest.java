/*
 * Checks how VideoCallbackReceiver turns callback broadcasts into calls on the registered video
 * listener. Intents go straight to its singleton's onReceive, each carrying the extra "no fill",
 * which only the expected onShowFail line shows.
 */
package ad.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.Recorder;

@RunWith(RobolectricTestRunner.class)
public class VideoCallbackReceiverTest {

    private static void receive(int event) {
        Intent intent = new Intent().putExtra("callback_event", event).putExtra("callback_extra", "no fill");
        VideoCallbackReceiver.getInstance().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void eachEventReachesItsListenerMethodUntilACloseOrAShowFailure() {
        Recorder recorder = new Recorder();
        BusinessUtil.registerVideoListener(recorder);
        // The expected mapping is 1 onShow, 2 onAdSkip, 4 onAdReward, 6 onAdClick and 5 onAdClose.
        // The trailing 1 must record nothing, so a close ends delivery until the listener is
        // registered again, and the show failure before the final 6 does the same.
        for (int event : new int[] {1, 2, 4, 6, 5, 1}) {
            receive(event);
        }
        BusinessUtil.registerVideoListener(recorder);
        receive(3);
        receive(6);
        assertEquals(Arrays.asList("onShow", "onAdSkip", "onAdReward", "onAdClick", "onAdClose",
                "onShowFail no fill"), recorder.calls);
    }
}
