package unnamed;

import android.view.View;

import androidx.collection.ArrayMap;

/**
 * Shared elements of a fragment transition: transition name to view.
 */
public class TransitionMap extends ArrayMap<String, View> {
}
