// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: no ads are fetched; see README.
package com.applovin.sdk;

/** Handed to the initialisation listener; the stand-in has no settings to report. */
public class AppLovinSdkConfiguration {
}
