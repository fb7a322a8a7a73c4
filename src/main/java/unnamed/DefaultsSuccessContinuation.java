package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Ends putting the defaults with no result: the next step only needs to know it succeeded.
 */
public class DefaultsSuccessContinuation implements SuccessContinuation<ConfigContainer, Void> {
    public static final DefaultsSuccessContinuation INSTANCE = new DefaultsSuccessContinuation();

    @Override
    public Task<Void> then(ConfigContainer container) {
        return Tasks.forResult(null);
    }
}
