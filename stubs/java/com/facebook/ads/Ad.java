// Stand-in for the Audience Network SDK's Ad: no ads are fetched; see README.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
