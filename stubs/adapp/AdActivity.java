/*
 * A plain stand-in for the ad app, the separate program that shows the video ad. It plays no ad:
 * it reads the ad request from its EXTRA_INTENT, broadcasts to <mpg_cm_pkg>.mpg.cm.callback what
 * a watched ad gives (show, reward, close), and finishes. install() and launch() do Android's part
 * on the Robolectric device.
 */
package adapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public class AdActivity extends Activity {
    private static final int SHOW = 1, REWARD = 4, CLOSE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        String action = request.getStringExtra("mpg_cm_pkg") + ".mpg.cm.callback";
        for (int event : new int[] {SHOW, REWARD, CLOSE}) {
            sendBroadcast(new Intent(action).putExtra("callback_event", event));
        }
        finish();
    }

    /** Puts the ad app on the device: this activity, answering com.meta.mpg.cm.wrapper. */
    public static void install(Context context) throws Exception {
        ComponentName component = new ComponentName("adapp", AdActivity.class.getName());
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter("com.meta.mpg.cm.wrapper");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** What Android does for the activity that the app started last: builds this activity from its intent, which it returns. */
    public static Intent launch(Application app) {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            Robolectric.buildActivity(AdActivity.class, started).setup();
        }
        return started;
    }
}
