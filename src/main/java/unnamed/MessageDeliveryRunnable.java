/*
 * Delivers one queued message to the internal player when run, for use off the player's own
 * thread. A PlaybackError is logged and rethrown wrapped in a RuntimeException, so it ends the run
 * instead of being swallowed.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;

public final class MessageDeliveryRunnable implements Runnable {
    public final InternalPlayer target;
    public final QueuedMessage message;

    @Override
    public void run() {
        // Fails with a NullPointerException before delivery if no target was given.
        Objects.requireNonNull(target);
        try {
            target.deliverMessage(message);
        } catch (PlaybackError e) {
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
            throw new RuntimeException(e);
        }
    }

    public MessageDeliveryRunnable(InternalPlayer target, QueuedMessage message) {
        this.target = target;
        this.message = message;
    }
}
