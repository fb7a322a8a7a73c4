/*
 * An immutable value for one logged event: wall-clock and uptime timestamps, an optional event
 * code, a source extension as bytes or as a JSON string, a timezone offset, and optional network
 * info. equals compares against any LogEventBase through its getters. hashCode folds the same
 * seven fields, so equal events hash alike. The constructor is private, so only code inside this
 * class can create instances. The nested Builder holds boxed fields for values being collected.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * The array is not copied. getSourceExtension returns this same array, and changing its
     * contents changes this event's equality and hash.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    private LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public Integer getEventCode() {
        return this.eventCode;
    }

    @Override
    public long getEventTimeMs() {
        return this.eventTimeMs;
    }

    @Override
    public long getEventUptimeMs() {
        return this.eventUptimeMs;
    }

    @Override
    public NetworkConnectionInfo getNetworkConnectionInfo() {
        return this.networkConnectionInfo;
    }

    @Override
    public byte[] getSourceExtension() {
        return this.sourceExtension;
    }

    @Override
    public String getSourceExtensionJsonProto3() {
        return this.sourceExtensionJsonProto3;
    }

    @Override
    public long getTimezoneOffsetSeconds() {
        return this.timezoneOffsetSeconds;
    }

    /**
     * Accepts any LogEventBase, not just LogEvent. It checks fields in this order and stops at the
     * first mismatch. The three longs are compared with ==. The event code, JSON string and
     * network info are compared with null-safe equals, and the byte arrays by content.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogEventBase) {
            LogEventBase other = (LogEventBase) obj;
            if (this.eventTimeMs == other.getEventTimeMs()) {
                Integer num = this.eventCode;
                if (num == null ? other.getEventCode() == null : num.equals(other.getEventCode())) {
                    if (this.eventUptimeMs == other.getEventUptimeMs()) {
                        // Another LogEvent's array is read directly; any other LogEventBase is
                        // read through its getter. Arrays.equals treats two null arrays as equal.
                        if (Arrays.equals(this.sourceExtension, other instanceof LogEvent ? ((LogEvent) other).sourceExtension : other.getSourceExtension())) {
                            String str = this.sourceExtensionJsonProto3;
                            if (str == null ? other.getSourceExtensionJsonProto3() == null : str.equals(other.getSourceExtensionJsonProto3())) {
                                if (this.timezoneOffsetSeconds == other.getTimezoneOffsetSeconds()) {
                                    NetworkConnectionInfo info = this.networkConnectionInfo;
                                    // A null network info matches only a null on the other side.
                                    if (info == null) {
                                        if (other.getNetworkConnectionInfo() == null) {
                                            return true;
                                        }
                                    } else if (info.equals(other.getNetworkConnectionInfo())) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts from 1000003. For each field it XORs in the field's hash, and between fields it
     * multiplies by 1000003; there is no multiply after the last field. Each long is folded to an
     * int as (int)(v ^ (v >>> 32)), and null fields count as 0. Example: eventTimeMs = 5 gives (5
     * ^ 1000003) * 1000003 = 1000006 * 1000003, which wraps silently to an int.
     */
    public int hashCode() {
        long j = this.eventTimeMs;
        int i = (((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003;
        Integer num = this.eventCode;
        int i2 = 0;
        int hashCode = num == null ? 0 : num.hashCode();
        long j2 = this.eventUptimeMs;
        int hashCode2 = ((((i ^ hashCode) * 1000003) ^ ((int) ((j2 >>> 32) ^ j2))) * 1000003 ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        String str = this.sourceExtensionJsonProto3;
        int hashCode3 = str == null ? 0 : str.hashCode();
        long j3 = this.timezoneOffsetSeconds;
        int i3 = hashCode2 ^ hashCode3;
        // The same long fold as above. For v = 1L << 32, v ^ (v >>> 32) is 0x100000001, and the
        // int cast leaves 1.
        int i4 = (((int) (j3 ^ (j3 >>> 32))));
        int i5 = (i3 * 1000003) ^ i4;
        NetworkConnectionInfo info = this.networkConnectionInfo;
        if (info != null) {
            i2 = info.hashCode();
        }
        return i5 * 1000003 ^ i2;
    }

    /**
     * Arrays.toString prints the bytes as a bracketed list of numbers. Null fields print as
     * "null".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LogEvent{eventTimeMs=");
        sb.append(this.eventTimeMs);
        sb.append(", eventCode=");
        sb.append(this.eventCode);
        sb.append(", eventUptimeMs=");
        sb.append(this.eventUptimeMs);
        sb.append(", sourceExtension=");
        sb.append(Arrays.toString(this.sourceExtension));
        sb.append(", sourceExtensionJsonProto3=");
        sb.append(this.sourceExtensionJsonProto3);
        sb.append(", timezoneOffsetSeconds=");
        sb.append(this.timezoneOffsetSeconds);
        sb.append(", networkConnectionInfo=");
        sb.append(this.networkConnectionInfo);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Boxed Long fields let null stand for a value that has not been set, which LogEvent's
     * primitive longs cannot express.
     */
    public static final class Builder extends LogEventBase.Builder {

        public Long eventTimeMs;

        public Integer eventCode;

        public Long eventUptimeMs;

        public byte[] sourceExtension;

        public String sourceExtensionJsonProto3;

        public Long timezoneOffsetSeconds;

        public NetworkConnectionInfo networkConnectionInfo;
    }
}
