package ad.callback;

/**
 * 视频激励全屏AD回调监听
 */
public interface FullVideoAdListener extends VideoAdListener {
    /**
     * AD关闭跳过的回调方法
     */
    void onAdSkip();

    /**
     * AD奖励的回调
     */
    void onAdReward();

    /**
     * AD关闭的回调
     */
    void onAdClose();
}
