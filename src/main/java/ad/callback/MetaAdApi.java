package ad.callback;

import android.app.Application;

/**
 * 广告API接口声明类
 */
public interface MetaAdApi {
    /**
     * 初始化API的方法
     *
     * @param application Application实例
     * @param appKey      AppKey，用于关联应用
     * @param listener    初始化流程结果回调
     */
    void init(Application application, String appKey, InitListener listener);

    /**
     * 展示视频激励全屏AD的方法
     *
     * @param pos      AD的位置
     * @param listener AD回调监听器，不使用可置为null
     */
    void showVideoAd(int pos, FullVideoAdListener listener);
}
