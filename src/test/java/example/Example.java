package example;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.callback.MetaAdApi;
import ad.sdk.MetaAdApiImpl;
import ad.sdk.Recorder;
import adapp.AdActivity;

/**
 * Plays the game's part: with the ad app stand-in on the device, inits the SDK with -Dappkey, shows
 * a video ad at -Dpos and prints each callback it gets. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application game = RuntimeEnvironment.getApplication();
        AdActivity.install(game);
        Recorder listener = new Recorder();
        MetaAdApi api = MetaAdApiImpl.getInstance();
        // appkey defaults to empty, which fails init with 10004 params invalid.
        api.init(game, System.getProperty("appkey", ""), listener);
        listener.await(1);
        // A pos that isn't an integer throws NumberFormatException here.
        api.showVideoAd(Integer.parseInt(System.getProperty("pos", "1")), listener);
        // Runs the ad app that showVideoAd started. Without it no show events arrive.
        AdActivity.launch(game);
        // After ten seconds this prints whatever came, even if fewer than four callbacks.
        listener.await(4).forEach(System.out::println);
    }
}
