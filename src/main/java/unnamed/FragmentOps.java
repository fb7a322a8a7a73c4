/*
 * Fragment transition helpers. One reads a fragment's shared-element callback by reflection and
 * tells it that shared elements start or end. The other sets one visibility on a list of views.
 */
package unnamed;

import android.view.View;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class FragmentOps {

    /**
     * Runs the shared-element callback of the fragment that enters (of outFragment when popping)
     * with the names and views of sharedElements.
     */
    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop, TransitionMap sharedElements, boolean isStart) {
        // No callback means there is nothing to notify, so a null result is skipped.
        SharedElementCallback callback = getEnterTransitionCallback(isPop ? outFragment : inFragment);
        if (callback != null) {
            ArrayList<String> names = new ArrayList<>(sharedElements.keySet());
            ArrayList<View> views = new ArrayList<>(sharedElements.values());
            if (isStart) {
                // Snapshots are passed as null.
                callback.onSharedElementStart(names, views, null);
            } else {
                callback.onSharedElementEnd(names, views, null);
            }
        }
    }

    // Fragment keeps this getter package-private.
    private static SharedElementCallback getEnterTransitionCallback(Fragment fragment) {
        try {
            // getDeclaredMethod looks only at Fragment's own declared methods, not at those of
            // subclasses.
            Method getter = Fragment.class.getDeclaredMethod("getEnterTransitionCallback");
            getter.setAccessible(true);
            return (SharedElementCallback) getter.invoke(fragment);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible getter becomes an unchecked exception, so the transition
            // fails instead of quietly skipping the callback.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Applies the same visibility to every view in the list; an empty list changes nothing.
     */
    public static void setViewVisibility(ArrayList<View> views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
