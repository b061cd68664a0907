/*
 * Marker type with no members; HttpRequester's send passes null where one is expected.
 */
package app.net;

public interface RequestTag {

}
