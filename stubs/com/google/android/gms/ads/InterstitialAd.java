// Stand-in for Google Mobile Ads' InterstitialAd: show() shows nothing; it is closed later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd
{
    private final AdLoader loader = new AdLoader();

    /**
     * Ignores the context, which the SDK's InterstitialAd needs to open its full-screen ad.
     */
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        loader.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        loader.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        loader.load();
    }

    public boolean isLoaded()
    {
        return loader.loaded;
    }

    public void show()
    {
        if (!loader.loaded) return;
        loader.loaded = false;
        loader.adListener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(loader.adListener::onAdClosed);
    }
}
