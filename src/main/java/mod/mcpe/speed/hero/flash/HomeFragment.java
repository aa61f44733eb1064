/*
 * Builds the home screen and, when a downloaded ad config is present, attaches a smart banner for
 * the "home" unit. The banner is created and loaded in onCreateView, but it is added to the adView
 * container only when it finishes loading. Both buttons use MainActivity's shared static click
 * listener. That listener must already be assigned when this view is built. MainActivity.onCreate
 * assigns it right after requesting this fragment, and since a fragment transaction commit runs
 * later, the view is inflated afterwards.
 */
package mod.mcpe.speed.hero.flash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class HomeFragment extends Fragment
{

    private View fragment;
    private static String TAG = "TTA - HF - ";
    private AdView mAdView;
    private RelativeLayout adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragment = inflater.inflate(R.layout.fragment_home, container, false);
        adView = fragment.findViewById(R.id.adView);

        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // The parent check keeps a later onAdLoaded on the same banner from adding it a
                // second time, which would throw because a view can have only one parent.
                if (mAdView.getParent() == null) adView.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // This listener is only attached inside the config branch below, so adMobId and
                // idBanner are non-null whenever this runs.
                Log.i(TAG, "onAdFailedToLoad: " + errorCode + "\n " + MainActivity.adMobId.idApp + " ||| " + MainActivity.adMobId.idBanner.get("home"));
            }

            @Override
            public void onAdOpened()
            {

            }

            @Override
            public void onAdLeftApplication()
            {

            }

            @Override
            public void onAdClosed()
            {

            }
        };

        // Without the downloaded config no banner is built and mAdView stays null, so this screen
        // shows no ad.
        if (MainActivity.adMobId != null && MainActivity.adMobId.idBanner != null)
        {
            MobileAds.initialize(getContext(), MainActivity.adMobId.idApp);
            mAdView = new AdView(getContext());
            mAdView.setAdListener(adListener);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.adMobId.idBanner.get("home"));

            // Requests from the device named in R.string.test_device receive test ads instead of
            // live ones.
            mAdView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.test_device))
                    .build());
        }

        fragment.findViewById(R.id.button1).setOnClickListener(MainActivity.onClickListener);
        fragment.findViewById(R.id.button2).setOnClickListener(MainActivity.onClickListener);

        return fragment;
    }
}
