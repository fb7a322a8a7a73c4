package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalrodex.newairpro.acts.HomeActivity;
import com.zalrodex.newairpro.acts.SettingActivity;

// Opens the settings screen. Back from there starts a new HomeActivity, so this one
// finishes.
public final class SettingCardClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SettingCardClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        activity.finish();
    }
}
