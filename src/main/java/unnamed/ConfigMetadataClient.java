package unnamed;

import android.content.SharedPreferences;

/**
 * Remote config's stored settings, such as minimum_fetch_interval_in_seconds.
 */
public class ConfigMetadataClient {
    public final SharedPreferences preferences;

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
