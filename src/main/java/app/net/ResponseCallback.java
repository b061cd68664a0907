/*
 * Receives the outcome of a send: the whole response on success, or only the result code on
 * failure.
 */
package app.net;

public interface ResponseCallback {

    void onSuccess(Object extras);

    void onFailure(int code);
}
