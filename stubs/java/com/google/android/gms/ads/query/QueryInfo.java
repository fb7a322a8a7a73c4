// Stand-in for the AdMob SDK's QueryInfo: no ads are fetched; see README.
package com.google.android.gms.ads.query;

/** Only named as a field type (unnamed.QueryInfoHolder); nothing generates one. */
public class QueryInfo {
}
