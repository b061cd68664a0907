/*
 * Defines sending a built request and reporting its outcome to a callback; HttpRequester
 * implements it.
 */
package app.net;

public interface Requester {

    void send(RequestBuilder builder, ResponseCallback callback);
}
