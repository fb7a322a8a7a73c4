package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One set of config values with the time they were fetched (ms since the epoch).
 */
public class ConfigContainer {
    /** Defaults were never fetched. */
    public static final long DEFAULTS_FETCH_TIME = 0L;

    public final JSONObject configs;
    public final long fetchTime;
    public final JSONArray abtExperiments;
    public final JSONObject personalizationMetadata;

    public ConfigContainer(JSONObject configs, long fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata) throws JSONException {
        // A copy, so later changes to the caller's object don't reach a cache.
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = fetchTime;
        this.abtExperiments = abtExperiments;
        this.personalizationMetadata = personalizationMetadata;
    }
}
