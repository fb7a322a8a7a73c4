/*
 * Click handler on the start screen that opens the privacy policy address from string resources
 * with whichever app handles ACTION_VIEW for it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.StartActivity;

// Opens the privacy policy page.
public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public PrivacyPolicyClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
