/*
 * Holds the single VideoCallbackReceiver, created on first getInstance access.
 */
package ad.receiver;

final class VideoReceiverHolder {
    final static VideoCallbackReceiver INSTANCE = new VideoCallbackReceiver();
}
