package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote config template from the remote_config_url setting into the fetched cache.
 */
public class ConfigFetchHandler {
    /** 12 hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    public final ConfigCacheClient fetchedConfigsCache;
    public final Executor executor;
    public final ConfigMetadataClient metadataClient;
    public final String fetchUrl;

    public ConfigFetchHandler(Context context, ConfigCacheClient fetchedConfigsCache, Executor executor) {
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.executor = executor;
        metadataClient = new ConfigMetadataClient(context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE));
        fetchUrl = FirebaseOptions.getString(context, "remote_config_url");
    }

    /**
     * GETs the template, a JSON object of parameter names to values, and caches it with the time
     * of the fetch. Blocks, so it runs on the executor. Fails on any HTTP or JSON error.
     */
    public Task<ConfigContainer> fetchFromBackend() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fetchUrl).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject template = new JSONObject(body.toString("UTF-8"));
            return fetchedConfigsCache.put(new ConfigContainer(template, System.currentTimeMillis(), new JSONArray(), new JSONObject()));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
