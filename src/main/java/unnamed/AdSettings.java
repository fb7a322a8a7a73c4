package unnamed;

/**
 * Settings of one ad: the unit it loads.
 */
public class AdSettings {
    public String adUnitId;

    public AdSettings(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
