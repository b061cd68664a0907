/*
 * Listens for broadcasts whose action is the app's package name followed by ".mpg.banner.callback"
 * and logs each banner event it receives. The single shared instance comes from
 * BannerReceiverHolder. register must run with a non-null Context before any broadcast can arrive,
 * and BusinessUtil.registerReceivers does this once per Context.
 */
package ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log.Logger;
import ad.callback.VideoAdListener;

final class BannerCallbackReceiver extends BroadcastReceiver {
    private VideoAdListener listener;

    BannerCallbackReceiver() {
    }

    public static BannerCallbackReceiver getInstance() {
        return BannerReceiverHolder.INSTANCE;
    }

    public final void register(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        // For package "a.b" the filter action is "a.b.mpg.banner.callback". A null Context returns
        // early, and nothing is registered.
        context.registerReceiver(this, new IntentFilter(String.format("%s.mpg.banner.callback", packageName)));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing "callback_event" extra reads as 0, which matches no case and is ignored. Codes
        // 3 (show failure) and 5 (close) also clear the listener field.
        switch (intent.getIntExtra("callback_event", 0)) {
            case 1: {
                Logger.getInstance().log("BannerAdCallbackReceiver", "onShow");
                break;
            }
            case 3: {
                String errorMessage = intent.getStringExtra("callback_extra");
                Logger.getInstance().log("BannerAdCallbackReceiver", String.format("onShowFail %1s", errorMessage));
                listener = null;
                break;
            }
            case 5: {
                Logger.getInstance().log("BannerAdCallbackReceiver", "onAdClose");
                listener = null;
                break;
            }
            case 6: {
                Logger.getInstance().log("BannerAdCallbackReceiver", "onAdClick");
                break;
            }
        }
    }
}
