/*
 * Sends the package name and app key as a POST to the verification endpoint and passes the
 * response to the ResponseCallback. When queued by MetaAdApiImpl.init, that callback is
 * InitCallbackImpl. The task runs on a ThreadPool worker thread.
 */
package ad.sdk;

import java.util.HashMap;
import java.util.Map;

import app.net.RequestBuilder;
import app.net.ResponseCallback;
import app.net.impl.HttpRequester;

final class SdkVerifyTask implements Runnable {
    private ResponseCallback callback;
    private String packageName;
    private String appKey;

    SdkVerifyTask(String packageName, String appKey, ResponseCallback callback) {
        this.packageName = packageName;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gamePackage", packageName);
        params.put("appKey", appKey);

        // The base address comes from the "adservice.url" system property when it is set, and from
        // a built-in default otherwise.
        RequestBuilder builder = new RequestBuilder()
                .params(params)
                .post()
                .url(System.getProperty("adservice.url", "https://www.adservice.example") + "/apiserv/api/intermodal/sdkVerification");
        HttpRequester.getInstance().send(builder, callback);
    }
}
