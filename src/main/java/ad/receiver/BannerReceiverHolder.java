/*
 * Holds the single BannerCallbackReceiver, created when getInstance first touches INSTANCE.
 */
package ad.receiver;

final class BannerReceiverHolder {
    final static BannerCallbackReceiver INSTANCE = new BannerCallbackReceiver();
}
