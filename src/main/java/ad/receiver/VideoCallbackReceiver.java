/*
 * Turns broadcasts with action "<package>.mpg.cm.callback" into calls on one FullVideoAdListener.
 * That listener is set through BusinessUtil.registerVideoListener, which MetaAdApiImpl.showVideoAd
 * calls just before starting the ad activity. VideoReceiverHolder supplies a single instance, so
 * the listener slot is shared, and a later showVideoAd replaces the earlier listener. Every event
 * is logged whether or not a listener is set.
 */
package ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log.Logger;
import ad.callback.FullVideoAdListener;

final class VideoCallbackReceiver extends BroadcastReceiver {
    /**
     * Null until setListener is called. It is cleared after a show failure or a close, so later
     * events for that ad are only logged.
     */
    private FullVideoAdListener listener;

    VideoCallbackReceiver() {
    }

    public static VideoCallbackReceiver getInstance() {
        return VideoReceiverHolder.INSTANCE;
    }

    final void setListener(FullVideoAdListener listener) {
        this.listener = listener;
    }

    public final void register(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        context.registerReceiver(this, new IntentFilter(String.format("%s.mpg.cm.callback", packageName)));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Event codes map as 1 show, 2 skip, 3 show failure, 4 reward, 5 close and 6 click. A
        // missing extra reads as 0 and falls through to default.
        switch (intent.getIntExtra("callback_event", 0)) {
            case 1: {
                Logger.getInstance().log("VideoAdCallbackReceiver", "onShow");
                if (listener != null) {
                    listener.onShow();
                }
                break;
            }
            case 3: {
                String errorMessage = intent.getStringExtra("callback_extra");
                Logger.getInstance().log("VideoAdCallbackReceiver", String.format("onShowFail %1s", errorMessage));
                if (listener != null) {
                    listener.onShowFail(errorMessage);
                }
                // The listener is dropped only after it has been told of the failure. Any further
                // events are only logged until setListener is called again.
                listener = null;
                break;
            }
            case 5: {
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdClose");
                if (listener != null) {
                    listener.onAdClose();
                }
                listener = null;
                break;
            }
            case 6: {
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
                break;
            }
            case 2: {
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdClickSkip");
                if (listener != null) {
                    listener.onAdSkip();
                }
                break;
            }
            case 4: {
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdReward");
                if (listener != null) {
                    listener.onAdReward();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
