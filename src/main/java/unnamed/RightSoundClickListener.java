/*
 * Click handler that replaces the home screen's shared media player with a new one playing the
 * test tone in the right channel only.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.HomeActivity;

// Plays the test tone in the right ear only.
public final class RightSoundClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public RightSoundClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mediaPlayer != null) {
            // Releasing the old player first stops any tone still playing, including one from the
            // left-ear button, before the field is overwritten.
            activity.mediaPlayer.release();
        }
        activity.mediaPlayer = MediaPlayer.create(activity, R.raw.test_tone);
        activity.mediaPlayer.setVolume(0f, 1f);
        activity.mediaPlayer.start();
    }
}
