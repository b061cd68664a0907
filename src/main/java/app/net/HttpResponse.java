/*
 * Exposes the result code that HttpRequester uses to choose the success or failure callback.
 */
package app.net;

public interface HttpResponse {

    int getCode();

}
