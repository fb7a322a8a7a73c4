/*
 * A deferred step of a fragment transition. When run, it fires the shared-element start/end
 * callback for the entering and exiting fragments. Then, if a shared-element view was given, it
 * passes that view and the stored Rect to the helper's getBoundsOnScreen.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentTransitionRunnable implements Runnable {
    public final Fragment enterFragment;
    public final Fragment exitFragment;
    public final boolean isPop;
    public final TransitionMap transition;
    public final View sharedElementView;
    public final TransitionHelper helper;
    /**
     * The same Rect the caller supplied is handed to the helper, not a new one.
     */
    public final Rect rect;

    public FragmentTransitionRunnable(Fragment enterFragment, Fragment exitFragment, boolean isPop, TransitionMap transition, View sharedElementView, TransitionHelper helper, Rect rect) {
        this.enterFragment = enterFragment;
        this.exitFragment = exitFragment;
        this.isPop = isPop;
        this.transition = transition;
        this.sharedElementView = sharedElementView;
        this.helper = helper;
        this.rect = rect;
    }

    @Override
    public void run() {
        FragmentOps.callSharedElementStartEnd(this.enterFragment, this.exitFragment, this.isPop, this.transition, false);
        // With no shared-element view, the helper is not called and the Rect is left as it was.
        if (this.sharedElementView != null) {
            this.helper.getBoundsOnScreen(this.sharedElementView, this.rect);
        }
    }
}
