/*
 * Implements the ad API as one shared instance obtained from MetaAdApiHolder. init validates its
 * arguments, stores the application and app key, resolves the channel package through
 * InitCallbackImpl, then queues SdkVerifyTask on ThreadPool. The verification result later sets
 * initialized through InitCallbackImpl. showVideoAd first requires that an activity answers either
 * the channel action or the fixed default action, and that init has succeeded. It then starts that
 * activity with the ad parameters nested in the intent and routes ad events to the listener
 * through VideoCallbackReceiver.
 */
package ad.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.net.ResponseCallback;
import app.log.Logger;
import ad.callback.FullVideoAdListener;
import ad.callback.InitListener;
import ad.callback.MetaAdApi;
import thread.pool.ThreadPool;
import ad.receiver.BusinessUtil;

/**
 * 广告API单例实现
 */
public final class MetaAdApiImpl implements MetaAdApi {
    private String appKey;
    /**
     * Set by init. It is "" when no channel package was found, which makes the channel action ""
     * and therefore unsupported.
     */
    private String channelPackage;
    Application application;
    /**
     * Set by InitCallbackImpl when verification answers and read by showVideoAd. It stays false
     * after init returns until that answer arrives.
     */
    final AtomicBoolean initialized = new AtomicBoolean(false);

    MetaAdApiImpl() {
    }

    public static MetaAdApi getInstance() {
        return MetaAdApiHolder.INSTANCE;
    }

    @Override
    public final void showVideoAd(final int pos, final FullVideoAdListener listener) {
        Logger.getInstance().log("MetaAdApiImpl", String.format(Locale.getDefault(), "showVideoAd: pos:%1d", pos));
        // 检测当前版本是否支持启动AD功能的Activity，不支持则提前结束
        String channelAction = BusinessUtil.concatIfNotEmpty(channelPackage, ".mpg.cm.wrapper");
        // Before init, application is null, so both checks return false. The caller then sees
        // "version not support" rather than "uninitialized verification".
        boolean supportAction = BusinessUtil.isSupportAdAction("com.meta.mpg.cm.wrapper", application)
                || BusinessUtil.isSupportAdAction(channelAction, application);
        if (!supportAction) {
            if (listener != null) {
                listener.onShowFail("version not support");
            }
            return;
        }

        // 检测初始化状态以及传入的必要参数
        boolean status = true;
        String failMsg = "";
        if (!initialized.get()) {
            failMsg = "uninitialized verification";
            status = false;
        } else {
            // 检测参数的有效性
            if (application == null) {
                failMsg = "params invalid";
                status = false;
            }
        }
        if (!status) {
            if (listener != null) {
                listener.onShowFail(failMsg);
            }
            return;
        }

        // 拼装AD参数Intent
        final Intent adIntent = new Intent();
        adIntent.putExtra("mpg_cm_pkg", application.getPackageName());
        adIntent.putExtra("mpg_cm_key", appKey);
        adIntent.putExtra("mpg_cm_pos", pos);

        // 拼装启动Intent，AD参数作为其附加Intent
        final Intent starter = new Intent();
        // The host package, app key and position travel as a nested Intent under EXTRA_INTENT.
        // NEW_TASK is required because the activity is started from the Application context rather
        // than an Activity.
        starter.putExtra(Intent.EXTRA_INTENT, adIntent);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String starterAction = null;
        // The channel action wins when it resolves. The fixed default action is used only as a
        // fallback.
        if (BusinessUtil.isSupportAdAction(channelAction, application)) {
            starterAction = channelAction;
        } else {   // 否则使用默认action
            if (BusinessUtil.isSupportAdAction("com.meta.mpg.cm.wrapper", application)) {
                starterAction = "com.meta.mpg.cm.wrapper";
            }
        }
        if (!TextUtils.isEmpty(starterAction)) {
            starter.setAction(starterAction);
            // 在启动前设置回调监听器，监听AD行为
            BusinessUtil.registerVideoListener(listener);
            // 启动AD的Activity
            final Context context = application;
            Logger.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.context: ", context);
            if (context != null) {
                try {
                    context.startActivity(starter);
                    // Returning here skips every direct callback. Results then arrive as
                    // broadcasts handled by VideoCallbackReceiver.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.startActivity.ErrorInfo: ", e.getMessage());
                }
            }
            // Reached when startActivity throws. The listener is still registered with
            // VideoCallbackReceiver while the failure is reported to it directly.
            if (listener != null) {
                listener.onShowFail("params invalid");
            }
        } else {
            if (listener != null) {
                listener.onShowFail("version not support");
            }
        }
    }

    @Override
    public final void init(Application application, String appKey, InitListener listener) {
        // A null application or an empty key fails with 10004 and leaves the earlier fields
        // unchanged.
        if (application == null || TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onFail(10004, "params invalid");
            }
            return;
        }
        // Calling init again replaces the key and application. Receivers are not registered twice
        // for the same Application, because BusinessUtil.registerReceivers compares the Context
        // first.
        this.application = application;
        this.appKey = appKey;

        // 初始化Channel
        InitCallbackImpl.initChannel(application);
        // 获取通道包名
        channelPackage = InitCallbackImpl.getChannelPackage();

        // init returns at once and the listener hears the outcome later from InitCallbackImpl. A
        // showVideoAd call made before then fails with "uninitialized verification".
        final String packageName = application.getPackageName();
        // 初始化结果远程回调
        final ResponseCallback callback = new InitCallbackImpl(this, listener);

        // 异步初始化，请求是耗时操作
        ThreadPool.execute(new SdkVerifyTask(packageName, appKey, callback));
    }
}
