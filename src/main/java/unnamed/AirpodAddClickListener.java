package unnamed;

import android.view.View;

import com.zalrodex.newairpro.acts.HomeActivity;

// Shows the airpod sub-menu, or hides it when it is showing.
public final class AirpodAddClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public AirpodAddClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.airpodSubMenu.setVisibility(activity.airpodSubMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
