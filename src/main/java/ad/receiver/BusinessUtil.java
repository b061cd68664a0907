/*
 * Gathers the static helpers the ad API relies on. They check whether an activity resolves for an
 * action, build the channel action name, and wire the three broadcast receivers and the video
 * listener. Instances also carry a code and a message, and expose the code through HttpResponse.
 */
package ad.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

import app.log.Logger;
import app.net.HttpResponse;
import ad.callback.FullVideoAdListener;

/**
 * 业务助手工具类
 */
public class BusinessUtil implements HttpResponse {
    private int code;
    private String message;
    /**
     * Remembers the last Context passed to registerReceivers. It is static, so it is shared by the
     * whole process.
     */
    private static Context registeredContext;

    public BusinessUtil(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static String concatIfNotEmpty(String prefix, String suffix) {
        // Example: "a.b" and ".mpg.cm.wrapper" give "a.b.mpg.cm.wrapper". If either part is null
        // or empty the result is "", which isSupportAdAction then rejects.
        return (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) ? "" : prefix + suffix;
    }

    /**
     * 设置视频AD回调监听器
     */
    public static void registerVideoListener(FullVideoAdListener listener) {
        VideoCallbackReceiver.getInstance().setListener(listener);
    }

    /**
     * 注册AD动作回调接收器，同一Context只注册一次
     */
    public static void registerReceivers(Context context) {
        // This is a reference comparison. Passing the same Context object again is skipped, while
        // a different object registers all three receivers again.
        if (context == registeredContext) {
            return;
        }
        registeredContext = context;
        VideoCallbackReceiver.getInstance().register(context);
        InterstitialCallbackReceiver.getInstance().register(context);
        BannerCallbackReceiver.getInstance().register(context);
    }

    private static boolean hasActivity(Context context, Intent intent) {
        if (context == null) return false;
        try {
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents in the default
            // category. Any exception is treated as no match.
            List<ResolveInfo> activities = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            return activities != null && !activities.isEmpty();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSupportAdAction(String action, Context context) {
        Logger.getInstance().log("BusinessUtil", "isSupportAdAction action: ", action);
        // An empty action or a null Context gives false without querying the PackageManager.
        if ((!TextUtils.isEmpty(action)) && (context != null)) {
            // 检测当前版本是否支持启动AD功能的Activity
            Intent intent = new Intent(action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return hasActivity(context, intent);
        }
        return false;
    }

    @Override
    public int getCode() {
        return code;
    }
}
