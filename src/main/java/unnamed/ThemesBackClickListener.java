package unnamed;

import android.view.View;

import com.zalrodex.newairpro.acts.ThemesActivity;

// The toolbar's back arrow does what the back key does.
public final class ThemesBackClickListener implements View.OnClickListener {
    public final ThemesActivity activity;

    public ThemesBackClickListener(ThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
