/*
 * Contract for handing one queued message to the player; delivery may fail with PlaybackError.
 */
package unnamed;

public interface InternalPlayer {
    void deliverMessage(QueuedMessage message) throws PlaybackError;
}
