/*
 * Decides whether to fetch. If the cached container is younger than the interval, it is passed on
 * unchanged; otherwise a new backend fetch is made, and that fetch stores its own result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Takes the cached fetch, then fetches again unless the cached one is younger than the given
 * seconds.
 */
public class FetchTaskContinuation implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    public final ConfigFetchHandler fetchHandler;
    public final long minimumFetchIntervalInSeconds;

    public FetchTaskContinuation(ConfigFetchHandler fetchHandler, long minimumFetchIntervalInSeconds) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cachedTask) {
        ConfigContainer cached = cachedTask.getResult();
        // With 43200 s and a fetch at time T, any call before T plus 43,200,000 ms reuses the
        // cache; an empty cache always fetches.
        if (cached != null && System.currentTimeMillis() < cached.fetchTime + minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(cached);
        }
        return fetchHandler.fetchFromBackend();
    }
}
