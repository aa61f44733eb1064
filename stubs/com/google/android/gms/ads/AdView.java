// Stand-in for Google Mobile Ads' AdView: a plain empty View that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    private final AdLoader loader = new AdLoader();

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdListener(AdListener adListener)
    {
        loader.adListener = adListener;
    }

    /**
     * Ignored; the library needs a size before loadAd.
     */
    public void setAdSize(AdSize adSize)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        loader.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request)
    {
        loader.load();
    }
}
