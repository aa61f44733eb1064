// Part of the Google Mobile Ads stand-in: loading for banners and interstitials, with no network. An ad unit id
// loads, a null one fails as an invalid request, and the listener hears it later on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader
{
    String adUnitId;
    AdListener adListener = new AdListener()
    {
    };
    boolean loaded;

    void load()
    {
        final String id = adUnitId;
        new Handler(Looper.getMainLooper()).post(() ->
        {
            loaded = id != null;
            if (loaded) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }
}
