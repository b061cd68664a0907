/*
 * Fills one RequestImpl step by step: the constructor starts a GET, post switches to POST with a
 * form Content-Type, and url and params store the target and the body parameters. build adds
 * default headers, writes query strings into the URL and returns the same RequestImpl it has been
 * filling.
 */
package app.net.impl;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import app.net.HttpRequest;

public final class RequestBuilderImpl {

    private RequestImpl request;

    public RequestBuilderImpl() {
        request = new RequestImpl();
        request.setMethod("GET");
    }

    private static String appendParams(String url, Map params) {
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&" : "?");
        for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    // Cached system user agent; characters outside printable ASCII are written as \\uXXXX escapes.
    private static String systemUserAgent() {
        // An empty cached value counts as missing, so it is built again on the next call.
        if (RequestImpl.userAgent != null && RequestImpl.userAgent.length() > 0) {
            return RequestImpl.userAgent;
        }
        String agent = System.getProperty("http.agent");
        StringBuilder builder = new StringBuilder();
        if (agent != null) {
            for (int i = 0, length = agent.length(); i < length; ++i) {
                char chr = agent.charAt(i);
                if (chr > 31 && chr < 127) {
                    builder.append(chr);
                } else {
                    builder.append(String.format("\\u%04x", (int) chr));
                }
            }
        }
        RequestImpl.userAgent = builder.toString();
        return builder.toString();
    }

    public final RequestBuilderImpl post() {
        request.setMethod("POST");
        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        return this;
    }

    public final RequestBuilderImpl url(String url) {
        request.setUrl(url);
        return this;
    }

    public final RequestBuilderImpl params(Map params) {
        request.addParams(params);
        return this;
    }

    public final HttpRequest build() {
        Map headers = request.getHeaders();
        // A User-Agent set earlier is kept; otherwise the system value is used.
        if (TextUtils.isEmpty((CharSequence) headers.get("User-Agent"))) {
            headers.put("User-Agent", systemUserAgent());
        }
        // JSON becomes the type only when no Content-Type exists; post() always sets the form
        // type, so POST bodies from this builder are form text.
        if ("POST".equals(request.getMethod()) && TextUtils.isEmpty((CharSequence) headers.get("Content-Type"))) {
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
        if ("POST".equals(request.getMethod())) {
            request.addParams(null);
        }
        // GET merges extras and body params into the query, while POST puts only extras there and
        // leaves body params to getBody. Each call rebuilds the URL from its current value, so a
        // second call would append the query again.
        Map extras = request.getExtras();
        if (extras != null && extras.size() > 0) {
            if ("GET".equals(request.getMethod())) {
                extras.putAll(request.getBodyParams());
            }
            request.setUrl(appendParams(request.getUrl(), extras));
        } else if ("GET".equals(request.getMethod())) {
            request.setUrl(appendParams(request.getUrl(), request.getBodyParams()));
        }
        return request;
    }
}
