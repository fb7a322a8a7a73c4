/*
 * An animation listener that holds a BottomAppBar and overrides only the start callback, leaving
 * every other callback to the adapter's defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    /**
     * The bar is stored as given. A null bar is only caught later, when an animation starts.
     */
    public BottomAppBarAnimatorListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(bar);
        // Always ends in a NullPointerException.
        throw null;
    }
}
