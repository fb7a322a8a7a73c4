/*
 * A mutable holder keyed by ad unit id. queryInfo and queryToken start as null and can be assigned
 * later.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;

public class QueryInfoHolder {
    public QueryInfo queryInfo;
    public String queryToken;
    public String adUnitId;

    public QueryInfoHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
