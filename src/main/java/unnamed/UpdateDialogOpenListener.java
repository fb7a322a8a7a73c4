/*
 * When tapped, opens the URL given at construction with an ACTION_VIEW intent; the dialog stays
 * open.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalrodex.newairpro.StartActivity;

/**
 * Opens the store page of the update.
 */
public class UpdateDialogOpenListener implements View.OnClickListener {
    public final StartActivity activity;
    public final String url;

    public UpdateDialogOpenListener(StartActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
