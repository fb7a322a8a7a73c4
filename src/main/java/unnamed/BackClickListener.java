package unnamed;

import android.view.View;

import com.zalrodex.newairpro.acts.SettingActivity;

// The toolbar's back arrow does what the back key does.
public final class BackClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public BackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
