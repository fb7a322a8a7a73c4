/*
 * When run, passes the stored list to FragmentOps.setViewVisibility with View.INVISIBLE.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public class ListDispatchRunnable implements Runnable {
    /**
     * This is a raw list, stored by reference as passed in.
     */
    public final ArrayList items;

    public ListDispatchRunnable(TransitionCoordinator coordinator, ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public void run() {
        FragmentOps.setViewVisibility(this.items, View.INVISIBLE);
    }
}
