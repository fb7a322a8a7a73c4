/*
 * Holds a prepared intent and optional start-animation options. launchUrl sets the url as the
 * intent's data and then starts the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

// A custom tab: the prepared view intent, launched on a url.
public final class CustomTabsLauncher {
    public final Intent intent;
    public final Bundle startAnimationBundle;

    public CustomTabsLauncher(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }

    public void launchUrl(Context context, Uri url) {
        // The same Intent object is reused, so each launch overwrites the previous url.
        intent.setData(url);
        ContextCompat.startActivity(context, intent, startAnimationBundle);
    }
}
