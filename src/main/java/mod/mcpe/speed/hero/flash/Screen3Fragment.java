/*
 * Builds an info screen from a layout, a string array and a set of button ids, with an optional
 * banner ad. onCreateView inflates the layout, makes and loads an AdView only when
 * MainActivity.adMobId and its idBanner are set, and moves that view into the adView holder once
 * its ad has loaded. It then fills the scrolling text view and hands each button MainActivity's
 * shared click listener. The no-argument constructor fixes these values for screen 3, and
 * subclasses pass their own through the package constructor.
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

// How to install the mod, with its Download and Bonus; Screen4Fragment is the same screen for the bonus.
public class Screen3Fragment extends Fragment
{

    private View fragment;
    private final String TAG;
    private final int layout;
    /**
     * Key looked up in MainActivity.adMobId.idBanner to get this screen's ad unit id.
     */
    private final String banner;
    private final int text;
    /**
     * Each id must be in the inflated layout; otherwise findViewById returns null and the
     * setOnClickListener call throws.
     */
    private final int[] buttons;
    private RelativeLayout adView;
    private AdView mAdView;

    public Screen3Fragment()
    {
        this("TTA - S3F - ", R.layout.fragment_screen3, "screen3", R.array.text3, R.id.button3, R.id.button9);
    }

    Screen3Fragment(String TAG, int layout, String banner, int text, int... buttons)
    {
        this.TAG = TAG;
        this.layout = layout;
        this.banner = banner;
        this.text = text;
        this.buttons = buttons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragment = inflater.inflate(layout, container, false);

        adView = fragment.findViewById(R.id.adView);

        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // A view can have only one parent and addView throws otherwise, so a repeated
                // onAdLoaded for this AdView must not add it twice.
                if (mAdView.getParent() == null) adView.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.i(TAG, "onAdFailedToLoad: " + errorCode + "\n " + MainActivity.adMobId.idApp + " ||| " + MainActivity.adMobId.idBanner.get(banner));
            }
        };

        // With no configuration no AdView exists, so the holder stays empty and the listener never
        // runs.
        if (MainActivity.adMobId != null && MainActivity.adMobId.idBanner != null)
        {
            MobileAds.initialize(getContext(), MainActivity.adMobId.idApp);
            mAdView = new AdView(getContext());
            mAdView.setAdListener(adListener);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.adMobId.idBanner.get(banner));

            mAdView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.test_device))
                    .build());
        }

        TextView textView = fragment.findViewById(R.id.textView);
        textView.setMovementMethod(new ScrollingMovementMethod());

        String temp = "";
        // Every line gets a trailing newline, so the lines "a" and "b" give "a\nb\n".
        for (String line : getResources().getStringArray(text))
        {
            temp += line + "\n";
        }

        textView.setText(temp);

        for (int button : buttons)
        {
            fragment.findViewById(button).setOnClickListener(MainActivity.onClickListener);
        }

        return fragment;
    }
}
