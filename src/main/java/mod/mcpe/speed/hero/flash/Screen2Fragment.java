/*
 * Shows the second screen: a scrollable text built from a string array, plus a smart banner for
 * the "screen2" unit when a downloaded ad config is present. The banner is created and loaded in
 * onCreateView, but it joins the adView container only after it finishes loading. The button
 * routes through MainActivity's shared static click listener, which must be assigned before this
 * view is built. That listener may show an interstitial before moving on to Screen3Fragment.
 */
package mod.mcpe.speed.hero.flash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Screen2Fragment extends Fragment
{

    private View fragment;
    private static String TAG = "TTA - S2F - ";
    private AdListener adListener;
    private RelativeLayout adView;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragment = inflater.inflate(R.layout.fragment_screen2, container, false);

        adView = fragment.findViewById(R.id.adView);

        adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // The parent check keeps a repeated onAdLoaded on the same banner from adding it
                // twice, which would throw because a view can have only one parent.
                if (mAdView.getParent() == null) adView.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // This listener is attached only inside the config branch below, so adMobId and
                // idBanner are non-null when this logs.
                Log.i(TAG, "onAdFailedToLoad: " + errorCode + "\n " + MainActivity.adMobId.idApp + " ||| " + MainActivity.adMobId.idBanner.get("screen2"));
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

        // If the config has not been downloaded yet, no banner is created and mAdView stays null
        // for this view.
        if (MainActivity.adMobId != null && MainActivity.adMobId.idBanner != null)
        {
            MobileAds.initialize(getContext(), MainActivity.adMobId.idApp);
            mAdView = new AdView(getContext());
            mAdView.setAdListener(adListener);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.adMobId.idBanner.get("screen2"));

            mAdView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.test_device))
                    .build());
        }

        TextView textView = fragment.findViewById(R.id.textView);
        // Lets the TextView scroll its own text when it is longer than the view.
        textView.setMovementMethod(new ScrollingMovementMethod());

        String[] text = getResources().getStringArray(R.array.text2);
        String temp = "";
        // Puts a newline after every entry, so {"a", "b"} becomes "a\nb\n"; an empty array leaves
        // the text empty.
        for (int i = 0; i < text.length; i++)
        {
            temp += text[i] + "\n";
        }

        textView.setText(temp);

        // button4 lives in this layout, so it is wired here rather than in MainActivity.onCreate.
        fragment.findViewById(R.id.button4).setOnClickListener(MainActivity.onClickListener);

        return fragment;
    }
}
