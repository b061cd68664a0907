package ad.callback;

/**
 * AD回调监听
 */
public interface VideoAdListener {
    /**
     * AD成功show的回调
     */
    void onShow();

    /**
     * AD显示失败的方法回调
     *
     * @param failMsg 显示失败回调的原因
     */
    void onShowFail(String failMsg);

    /**
     * AD被点击的回调
     */
    void onAdClick();
}
