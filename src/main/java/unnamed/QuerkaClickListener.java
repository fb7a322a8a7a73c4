package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.zalrodex.newairpro.StartActivity;

/**
 * The start screen's promo block: on the ads link value it keeps the link and shows the block
 * while the link is non-empty; its button opens that link.
 */
public final class QuerkaClickListener implements View.OnClickListener, ValueEventListener {
    public final StartActivity activity;

    public QuerkaClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        activity.adsLinkPath = dataSnapshot.getValue(String.class);
        activity.querkaLayout.setVisibility(TextUtils.isEmpty(activity.adsLinkPath) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCancelled(FirebaseError firebaseError) {
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.adsLinkPath)));
    }
}
