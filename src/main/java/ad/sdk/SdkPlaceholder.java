/*
 * Declares an empty package-private final class with no members.
 */
package ad.sdk;

final class SdkPlaceholder {
}
