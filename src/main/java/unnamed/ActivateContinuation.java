/*
 * Success step that copies the fetch handler's cached container into the activated cache, so value
 * reads then see the fetched configs.
 */
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/**
 * Activates the fetched configs: copies them into the activated cache.
 */
public class ActivateContinuation implements SuccessContinuation<Void, ConfigContainer> {
    public final FirebaseRemoteConfig remoteConfig;

    public ActivateContinuation(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<ConfigContainer> then(Void unused) {
        // The cache hands back an already completed task, so getResult does not wait.
        ConfigContainer fetched = remoteConfig.fetchHandler.fetchedConfigsCache.get().getResult();
        return remoteConfig.activatedConfigsCache.put(fetched);
    }
}
