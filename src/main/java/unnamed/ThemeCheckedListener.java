/*
 * Maps the checked radio button's id to its position in RADIO_IDS and saves that position under
 * the airpod_theme preference key.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.ThemesActivity;

// Stores the chosen theme's index 0-5, in the order ThemesActivity restores it.
public final class ThemeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Order in this array is the stored value, so reordering it changes which theme earlier saved
     * values mean.
     */
    private static final int[] RADIO_IDS = {R.id.radio_default, R.id.radio_white, R.id.radio_black,
            R.id.radio_spacegray, R.id.radio_red, R.id.radio_gold};
    public final ThemesActivity activity;

    public ThemeCheckedListener(ThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that is not in the array saves nothing; apply writes asynchronously.
        for (int i = 0; i < RADIO_IDS.length; i++) {
            if (RADIO_IDS[i] == checkedId) {
                activity.editor.putInt(activity.getString(R.string.airpod_theme), i);
                activity.editor.apply();
            }
        }
    }
}
