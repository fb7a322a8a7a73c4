package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Holds one set of configs (defaults, fetched or activated) for the life of the process.
 */
public class ConfigCacheClient {
    private ConfigContainer container;

    public synchronized Task<ConfigContainer> put(ConfigContainer container) {
        this.container = container;
        return Tasks.forResult(container);
    }

    /** Gives null while nothing has been put. */
    public synchronized Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }
}
