/*
 * Resolves a key from the activated cache first, then from the defaults. When neither cache has
 * the key, it logs a warning and returns an empty string. Listeners are told only when the
 * activated set supplies the value. Both caches hand back completed tasks, so reads do not wait.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.util.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads config values: the activated value first, then the default.
 */
public class ConfigValueHandler {
    /**
     * Values matching this count as true, case-insensitively: "YES" and "On" match, but "maybe"
     * does not.
     */
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /**
     * The empty alternative at the end makes "" read as false.
     */
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** Told of each activated value that is read, with the whole activated config set. */
    public final List<BiConsumer<String, ConfigContainer>> listeners = new ArrayList<>();
    public final ConfigCacheClient activatedConfigs;
    public final ConfigCacheClient defaultConfigs;

    public ConfigValueHandler(ConfigCacheClient activatedConfigs, ConfigCacheClient defaultConfigs) {
        this.activatedConfigs = activatedConfigs;
        this.defaultConfigs = defaultConfigs;
    }

    /** A missing value gives "". */
    public String getString(String key) {
        String activatedValue = getStringFromCache(activatedConfigs, key);
        if (activatedValue != null) {
            // Listeners get the whole activated container, read again from the cache.
            callListeners(key, getConfigsFromCache(activatedConfigs));
            return activatedValue;
        }
        String defaultValue = getStringFromCache(defaultConfigs, key);
        if (defaultValue != null) {
            return defaultValue;
        }
        // A key found in neither cache, for example "theme", logs this warning and yields "".
        logMissingValue(key, "String");
        return "";
    }

    public void callListeners(String key, ConfigContainer configs) {
        // Listeners run in the order they were added, on the caller's thread.
        for (BiConsumer<String, ConfigContainer> listener : listeners) {
            listener.accept(key, configs);
        }
    }

    public static ConfigContainer getConfigsFromCache(ConfigCacheClient cache) {
        // The result is null while nothing has been put into the cache.
        return cache.get().getResult();
    }

    /** Null when the cache is empty or has no such key. */
    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer container = getConfigsFromCache(cache);
        // optString with a null fallback gives null for an absent key; a numeric value comes back
        // as text, so 3 becomes "3".
        return container == null ? null : container.configs.optString(key, null);
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }
}
