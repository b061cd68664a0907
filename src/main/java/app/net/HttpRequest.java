/*
 * Lists what HttpRequester reads to open a connection: URL, method, headers, body and the two
 * timeouts.
 */
package app.net;

import java.util.Map;

public interface HttpRequest  {

    int getConnectTimeout();

    int getReadTimeout();

    Map getHeaders();

    String getMethod();

    String getBody();

    String getUrl();
}
