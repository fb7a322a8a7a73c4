// Stand-in for the Audience Network SDK's MediaView: a plain layout, a blank ad has no media; see README.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
