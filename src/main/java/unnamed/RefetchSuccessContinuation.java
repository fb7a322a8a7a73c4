package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Ends the second fetch with no result: the next step only needs to know it succeeded.
 */
public class RefetchSuccessContinuation implements SuccessContinuation<ConfigContainer, Void> {
    public static final RefetchSuccessContinuation INSTANCE = new RefetchSuccessContinuation();

    @Override
    public Task<Void> then(ConfigContainer container) {
        return Tasks.forResult(null);
    }
}
