package unnamed;

/**
 * Checked error raised while the player handles a message.
 */
public class PlaybackError extends Exception {
}
