/*
 * Tracks the outcome of SDK verification and the channel package name. initChannel runs
 * synchronously inside MetaAdApiImpl.init and stores static state that getChannelPackage reads
 * right after. The instance methods receive the network result from SdkVerifyTask and set
 * MetaAdApiImpl.initialized. On success they register the broadcast receivers, and in both cases
 * they forward the outcome to the caller's InitListener.
 */
package ad.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.net.ResponseCallback;
import ad.callback.InitListener;
import ad.receiver.BusinessUtil;

/**
 * 初始化过程的远程回调实现
 */
class InitCallbackImpl implements ResponseCallback {
    private static final String TAG = "a";
    private MetaAdApiImpl adApi;
    private InitListener initListener;

    /**
     * Static, so every initChannel call overwrites these values for all instances.
     */
    private static boolean initialized = false;
    private static String channelPackage = null;

    InitCallbackImpl(MetaAdApiImpl adApi, InitListener listener) {
        this.adApi = adApi;
        this.initListener = listener;
    }

    /**
     * 获取通道包名
     *
     * @return 返回str，或者""空值
     */
    static String getChannelPackage() {
        // Returns "" unless initChannel found the "l/d" substring and parsed a non-empty name. A
        // null channelPackage also yields "".
        return initialized && !TextUtils.isEmpty(channelPackage) ? channelPackage : "";
    }

    /**
     * 去掉路径前缀后取第一段作为包名
     */
    private static String parsePackage(String channelPath, String split) {
        String path = channelPath.replace(split, "");
        Logger.getInstance().log(TAG, "path", path);
        // Example: "/data/user/0/a.b/cache" with split "/data/user/0/" becomes "a.b/cache", whose
        // first segment is "a.b". Note that replace removes every occurrence of split, not only
        // the leading one.
        return path.split("/")[0];
    }

    static void initChannel(Context context) {
        String channelPath = context.getCacheDir().getAbsolutePath();
        Logger.getInstance().log(TAG, "check path", channelPath);
        // Without "l/d" in the path, channelPackage is set to the app's own package but
        // initialized stays false. getChannelPackage therefore still returns "".
        if (TextUtils.isEmpty(channelPath) || !channelPath.contains("l/d")) {
            initialized = false;
            channelPackage = context.getPackageName();
        } else {
            Logger.getInstance().log(TAG, "inside");
            initialized = true;
            if (channelPath.startsWith("/data/data/")) {
                channelPackage = parsePackage(channelPath, "/data/data/");
            } else if (channelPath.startsWith("/data/user/0/")) {
                channelPackage = parsePackage(channelPath, "/data/user/0/");
            }
        }
        Logger.getInstance().log(TAG, "channelPackage", channelPackage);
    }

    @Override
    public final void onFailure(int failureCode) {
        adApi.initialized.set(false);
        Logger.getInstance().log("MetaAdApiImpl", "init-->onFail");
        if (initListener != null) {
            String errMsg;
            switch (failureCode) {
                case 1000:
                    errMsg = "network error";
                    break;
                default:
                    errMsg = "verification failed";
                    break;
            }
            // Every failure reports error code 10001. Only failure code 1000 gets the "network
            // error" message.
            initListener.onFail(10001, errMsg);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        adApi.initialized.set(true);
        Logger.getInstance().log("MetaAdApiImpl", "init-->onSuccess");
        // 注册AD结果回调广播接收器
        BusinessUtil.registerReceivers(adApi.application);
        if (initListener != null) {
            initListener.onSuccess();
        }
    }
}
