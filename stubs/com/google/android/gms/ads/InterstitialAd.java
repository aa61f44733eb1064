// Stand-in for Google Mobile Ads' InterstitialAd: it shows nothing; show() reports it opened and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
    private final AdLoader loader = new AdLoader();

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
        loader.adListener.onAdClosed();
    }
}
