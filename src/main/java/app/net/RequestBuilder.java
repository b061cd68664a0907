/*
 * Public chained builder that forwards each call to a RequestBuilderImpl and returns itself, so
 * calls can be strung together before build produces the request. A new builder starts as a GET
 * request with no URL, and build hands back the request object the inner builder has been filling.
 */
package app.net;

import java.util.Map;

import app.net.impl.RequestBuilderImpl;

public final class RequestBuilder {

    private RequestBuilderImpl impl;

    public RequestBuilder() {
        impl = new RequestBuilderImpl();
    }

    public final RequestBuilder post() {
        impl.post();
        return this;
    }

    public final RequestBuilder url(String url) {
        impl.url(url);
        return this;
    }

    public final RequestBuilder params(Map params) {
        impl.params(params);
        return this;
    }

    public final HttpRequest build() {
        return impl.build();
    }
}
