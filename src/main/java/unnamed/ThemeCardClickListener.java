package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalrodex.newairpro.acts.HomeActivity;
import com.zalrodex.newairpro.acts.ThemesActivity;

// Opens the themes screen. Back from there starts a new HomeActivity, so this one
// finishes.
public final class ThemeCardClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ThemeCardClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ThemesActivity.class));
        activity.finish();
    }
}
