package unnamed;

/**
 * The values of one logged event, as LogEvent reads and compares them.
 */
public abstract class LogEventBase {

    public abstract Integer getEventCode();

    public abstract long getEventTimeMs();

    public abstract long getEventUptimeMs();

    public abstract NetworkConnectionInfo getNetworkConnectionInfo();

    public abstract byte[] getSourceExtension();

    public abstract String getSourceExtensionJsonProto3();

    public abstract long getTimezoneOffsetSeconds();

    public abstract static class Builder {
    }
}
