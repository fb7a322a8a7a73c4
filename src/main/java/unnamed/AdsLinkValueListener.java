/*
 * A realtime database listener: on each change of the watched value, a non-empty string is parsed
 * as a URI and opened with a view intent from the start screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.zalrodex.newairpro.StartActivity;

// Opens the ads link value, when it is set, from the start screen.
public final class AdsLinkValueListener implements ValueEventListener {
    public final StartActivity activity;

    public AdsLinkValueListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        String link = dataSnapshot.getValue(String.class);
        // TextUtils.isEmpty treats a null value, such as an absent key, and "" alike, so neither
        // one launches anything.
        if (!TextUtils.isEmpty(link)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    @Override
    public final void onCancelled(FirebaseError firebaseError) {
    }
}
