/*
 * Holds the HttpRequester created when this class is first used, which the first getInstance call
 * triggers.
 */
package app.net.impl;

final class HttpRequesterHolder {
    static final HttpRequester instance = new HttpRequester();
}
