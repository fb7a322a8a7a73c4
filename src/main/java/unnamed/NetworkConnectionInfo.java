package unnamed;

/**
 * The network a LogEvent was logged on; LogEvent only stores and compares it.
 */
public abstract class NetworkConnectionInfo {
}
