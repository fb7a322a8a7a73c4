package unnamed;

import android.view.View;

import com.zalrodex.newairpro.acts.HomeActivity;

// Shows the case sub-menu, or hides it when it is showing.
public final class CaseAddClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public CaseAddClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.caseSubMenu.setVisibility(activity.caseSubMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
