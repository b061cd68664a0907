package ad.callback;

/**
 * SDK初始化结果回调
 */
public interface InitListener {
    /**
     * 初始化成功回调
     */
    void onSuccess();

    /**
     * 初始化失败回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFail(int errorCode, String message);
}
