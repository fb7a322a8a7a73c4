package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * One ad of adInfo's unit; its errors go to errorHandler, the pool that owns it.
 */
public abstract class AdWrapperBase {
    public final Context context;
    public final AdSettings adInfo;
    public final ParentPoolAdapter errorHandler;

    public AdWrapperBase(Context context, AdapterConstructor adapterConstructor, AdSettings adInfo, ParentPoolAdapter errorHandler) {
        this.context = context;
        this.adInfo = adInfo;
        this.errorHandler = errorHandler;
    }

    public abstract void showAd(Activity activity);

    public abstract void loadAd(AdLoadCallback callback, AdRequest adRequest);
}
