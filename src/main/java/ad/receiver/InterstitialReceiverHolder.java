/*
 * Holds the single InterstitialCallbackReceiver, created on first getInstance access.
 */
package ad.receiver;

final class InterstitialReceiverHolder {
    final static InterstitialCallbackReceiver INSTANCE = new InterstitialCallbackReceiver();
}
