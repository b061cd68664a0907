/*
 * Holds one request's settings and answers HttpRequester's questions about them. Headers, extras
 * and body parameters live in separate concurrent maps that RequestBuilderImpl fills, and getBody
 * turns the body map into JSON or form text depending on the exact Content-Type header. The user
 * agent cache is static and shared by every instance.
 */
package app.net.impl;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpRequest;

/**
 * Parameters given by addParams go into the body map; extras is what the builder appends to the
 * URL, together with the body map for GET.
 */
public class RequestImpl implements HttpRequest {

    /**
     * Shared cache filled by RequestBuilderImpl.systemUserAgent, not tied to any one request.
     */
    static String userAgent;
    /**
     * HttpURLConnection takes these in milliseconds, so both timeouts are ten seconds.
     */
    private int connectTimeout = 10000, readTimeout = 10000;
    private String method = "GET";
    private final Map headers = new ConcurrentHashMap();
    private final Map extras = new ConcurrentHashMap();
    /**
     * ConcurrentHashMap rejects null keys and values, so a parameter map with a null key or value
     * makes addParams throw NullPointerException.
     */
    private final Map body = new ConcurrentHashMap();
    private String url;

    RequestImpl() {}

    @Override
    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void addHeader(String key, String value) {
        // A null or empty key or value is dropped without notice, which also keeps nulls out of
        // the concurrent map.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }

    public final void addParams(Map parameters) {
        // Null or empty maps are ignored; a repeated key overwrites the earlier value.
        if (parameters != null && parameters.size() > 0) {
            body.putAll(parameters);
        }
    }

    @Override
    public final int getReadTimeout() {
        return readTimeout;
    }

    public final void setUrl(String targetUrl) {
        url = targetUrl;
    }

    @Override
    public final String getMethod() {
        return method;
    }

    @Override
    public final Map getHeaders() {
        return headers;
    }

    // Encodes the body as JSON or as form data depending on the Content-Type header.
    @Override
    public final String getBody() {
        // The header must match one of the two strings exactly, or the result is null. Example:
        // body {a="x"} gives {"a":"x"} as JSON, or a=x as form text.
        if ("application/json; charset=utf-8".equals(headers.get("Content-Type"))) {
            if (body.size() > 0) {
                JSONObject json = new JSONObject();
                for (Iterator item = body.entrySet().iterator(); item.hasNext(); ) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) item.next();
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return json.toString();
            }
        } else if ("application/x-www-form-urlencoded; charset=utf-8".equals(headers.get("Content-Type"))) {
            if (body.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (Iterator iterator = body.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                    builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        }
        // Also returned for an empty body, so HttpRequester then sends no output.
        return null;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final Map getExtras() {
        return extras;
    }

    final Map getBodyParams() {
        return body;
    }
}
