// Stand-in for the Unity Ads SDK's UnityAds: no ads are fetched and none is ever ready; see README.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    /** Nothing to start and no game id to use. */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    /** Nothing is ever loaded for Unity. */
    public static boolean isReady(String placementId) {
        return false;
    }

    /** No placement is ready, so showing one ends with an error. */
    public static void show(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
        });
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }
}
