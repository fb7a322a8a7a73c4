package unnamed;

/**
 * A message waiting to be delivered to an InternalPlayer.
 */
public class QueuedMessage {
}
