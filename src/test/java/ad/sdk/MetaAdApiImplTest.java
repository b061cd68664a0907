package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapp.AdActivity;
import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class MetaAdApiImplTest {
    private Application app;
    private HttpServer adService;

    @Before
    public void startAdService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 takes a free port. The map registers key-1 for this app's package only, so any
        // other key fails verification.
        adService = AdService.start(0, Collections.singletonMap(app.getPackageName(), "key-1"));
        System.setProperty("adservice.url", "http://127.0.0.1:" + adService.getAddress().getPort());
    }

    @After
    public void stopAdService() {
        adService.stop(0);
        System.clearProperty("adservice.url");
    }

    @Test
    public void initWithARegisteredKeySucceedsAndRegistersTheReceivers() throws Exception {
        Recorder recorder = new Recorder();
        MetaAdApiImpl.getInstance().init(app, "key-1", recorder);
        // Verification is asynchronous, so await(1) runs the main looper until onSuccess arrives.
        assertEquals(Arrays.asList("onSuccess"), recorder.await(1));
        for (String kind : Arrays.asList("cm", "interstitial", "banner")) {
            // Each action is the package plus .mpg.<kind>.callback, for example
            // <package>.mpg.banner.callback, and exactly one receiver must answer it.
            Intent event = new Intent(app.getPackageName() + ".mpg." + kind + ".callback");
            assertEquals(kind, 1, shadowOf(app).getReceiversForIntent(event).size());
        }
    }

    @Test
    public void initFailsOnAWrongKeyAnEmptyKeyAndNoService() throws Exception {
        Recorder recorder = new Recorder();
        // A fresh instance keeps this case free of any verified state the shared instance may hold
        // from another test.
        new MetaAdApiImpl().init(app, "key-2", recorder);
        assertEquals("onFail 10001 verification failed", recorder.await(1).get(0));
        // An empty key must fail with 10004 at once, because the result is read without waiting.
        new MetaAdApiImpl().init(app, "", recorder);
        assertEquals("onFail 10004 params invalid", recorder.calls.get(1));
        adService.stop(0);
        new MetaAdApiImpl().init(app, "key-1", recorder);
        assertEquals("onFail 10001 network error", recorder.await(3).get(2));
    }

    @Test
    public void aVirtualCacheDirNamesTheChannelPackage() {
        // A cache dir under /data/user/0/<host>/virtual/ makes that host, com.host.app here, the
        // channel package. The app's own cache dir then yields "", which also resets the static
        // value for later tests.
        InitCallbackImpl.initChannel(new ContextWrapper(app) {
            @Override
            public File getCacheDir() {
                return new File("/data/user/0/com.host.app/virtual/data/app/game/cache");
            }
        });
        assertEquals("com.host.app", InitCallbackImpl.getChannelPackage());
        InitCallbackImpl.initChannel(app);
        assertEquals("", InitCallbackImpl.getChannelPackage());
    }

    @Test
    public void showVideoAdStartsTheAdAppAndPassesOnItsEvents() throws Exception {
        Recorder recorder = new Recorder();
        MetaAdApiImpl.getInstance().init(app, "key-1", recorder);
        recorder.await(1);
        // The ad app must be on the device, answering com.meta.mpg.cm.wrapper; without it
        // showVideoAd fails with "version not support", as the next test shows.
        AdActivity.install(app);
        MetaAdApiImpl.getInstance().showVideoAd(7, recorder);
        // launch builds AdActivity from the intent the SDK started, and the ad request rides
        // inside it as EXTRA_INTENT.
        Intent request = AdActivity.launch(app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getPackageName(), request.getStringExtra("mpg_cm_pkg"));
        assertEquals("key-1", request.getStringExtra("mpg_cm_key"));
        assertEquals(7, request.getIntExtra("mpg_cm_pos", 0));
        // The list still starts with init's onSuccess, and AdActivity broadcasts show, reward and
        // close, so there are four entries in all.
        assertEquals(Arrays.asList("onSuccess", "onShow", "onAdReward", "onAdClose"), recorder.await(4));
    }

    @Test
    public void showVideoAdFailsWithoutTheAdAppOrASuccessfulInit() throws Exception {
        Recorder recorder = new Recorder();
        MetaAdApiImpl verified = new MetaAdApiImpl();
        verified.init(app, "key-1", recorder);
        recorder.await(1);
        // No ad app is installed yet, and the failure must be recorded at once, because calls is
        // read without waiting.
        verified.showVideoAd(1, recorder);
        assertEquals("onShowFail version not support", recorder.calls.get(1));
        AdActivity.install(app);
        MetaAdApiImpl refused = new MetaAdApiImpl();
        refused.init(app, "key-2", recorder);
        recorder.await(3);
        // Now the ad app is present but init was refused, so the show fails for that reason
        // instead.
        refused.showVideoAd(1, recorder);
        assertEquals(Arrays.asList("onSuccess", "onShowFail version not support",
                "onFail 10001 verification failed", "onShowFail uninitialized verification"), recorder.calls);
        // Neither failed show may start the ad app.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
