/*
 * Runnable that HttpRequester posts to the main thread when the result code is not 200. It gives
 * the callback only the response's code, not its text.
 */
package app.net.impl;

import app.net.HttpResponse;
import app.net.ResponseCallback;

final class FailureCallbackTask implements Runnable {

    private ResponseCallback callback;
    private HttpResponse response;

    FailureCallbackTask(ResponseCallback callback, HttpResponse response) {
        this.callback = callback;
        this.response = response;

    }

    @Override
    public final void run() {
        callback.onFailure(response.getCode());
    }
}
