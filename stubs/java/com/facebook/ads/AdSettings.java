// Stand-in for the Audience Network SDK's AdSettings: no ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
