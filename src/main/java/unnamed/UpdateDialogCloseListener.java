/*
 * The start screen's close button dismisses its update dialog, leaving the activity running.
 */
package unnamed;

import android.view.View;

import com.zalrodex.newairpro.StartActivity;

public class UpdateDialogCloseListener implements View.OnClickListener {
    public final StartActivity activity;

    public UpdateDialogCloseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog must already exist; ForceUpdateTest shows that this click hides it.
        activity.updateDialog.dismiss();
    }
}
