/*
 * Runnable that HttpRequester posts to the main thread when the result code is 200, passing the
 * whole response object to the callback's onSuccess.
 */
package app.net.impl;

import app.net.HttpResponse;
import app.net.ResponseCallback;

final class SuccessCallbackTask implements Runnable {

    private ResponseCallback callback;
    private HttpResponse response;

    SuccessCallbackTask(ResponseCallback callback, HttpResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        callback.onSuccess(response);
    }
}
