package unnamed;

/**
 * The one shared state: battery levels from the scan service, the settings it loads from
 * preferences, and the addresses it tracks. Levels are tenths; -1 means unknown.
 */
public class AirpodSettings {
    public static final AirpodSettings instance = new AirpodSettings();

    public int left = -1;
    public int right = -1;
    public int battery = -1;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging;
    // Best RSSI of an accepted advertisement
    public int bestRssi;
    public int status;
    public String name;

    public String first_address;
    public String second_address;
    public String third_address;

    public int proVersion;
    public int forwardNextKey;
    public int resp_mediastate_Code;
    public int double_check_event;
    public int tripple_check_event;
    public int quad_check_event;
    public int hexa_check_event;
    // Ear detection setting
    public int airpodEarSpooving;
    // Battery popup and battery notification settings
    public int battery_event;
    public int battery_event_noti;

    public void setData(int right, int left, int battery, boolean rcharging, boolean lcharging, boolean ccharging, int rssi, int status) {
        this.right = right;
        this.left = left;
        this.battery = battery;
        this.rightCharging = rcharging;
        this.leftCharging = lcharging;
        this.caseCharging = ccharging;
        this.bestRssi = rssi;
        this.status = status;
    }

    public boolean isSame(int right, int left, int battery, boolean rcharging, boolean lcharging, boolean ccharging) {
        return this.right == right && this.left == left && this.battery == battery
                && rightCharging == rcharging && leftCharging == lcharging && caseCharging == ccharging;
    }
}
