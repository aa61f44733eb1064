// Stand-in for Google Mobile Ads' RewardedVideoAd: no video, no network. An ad unit id loads, a null one fails
// (code 1); show() plays the video through. Load and close are heard later on the main thread.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd
{
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            loaded = adUnitId != null;
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded) return;
        loaded = false;
        // These run within show(); the library sends them as the video plays.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem()
        {
        });
        new Handler(Looper.getMainLooper()).post(listener::onRewardedVideoAdClosed);
    }
}
