/*
 * Hosts up to four screens in the R.id.fragment container and drives the app's ads. onCreate shows
 * the home screen and builds one click listener that the fragments also attach to their own
 * buttons. It also sets up the rewarded-video object and starts AdMobJSONConnect. When that
 * download parses, the static adMobId field is filled; fragments, link buttons and reward loading
 * read it, and the interstitial exists only from then on. The buttons for Screen2Fragment and
 * Screen3Fragment show a loaded interstitial first and switch screens from its callbacks. The
 * reward button leads to Screen4Fragment once the video opens or closes.
 */
package mod.mcpe.speed.hero.flash;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener
{
    /**
     * One slot per screen index 0–3, filled on first use and reused on later visits, so each
     * screen is built once per activity.
     */
    private Fragment[] fragments = {null, null, null, null};
    /**
     * Static so the fragments can attach the same handler; it is null until onCreate assigns it.
     */
    public static View.OnClickListener onClickListener = null;
    private static String TAG = "TTA - MA - ";
    /**
     * Null until AdMobJSONConnect parses the downloaded config; callers check it before reading
     * IDs or links.
     */
    public static AdMobId adMobId = null;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set when the reward button is pressed before a video is ready, so onRewardedVideoAdLoaded
     * shows the video as soon as it arrives.
     */
    private Boolean playReward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Passing false clears the back stack, so home is the root screen and Back from it leaves
        // the activity.
        replaceFragment(0, false);

        onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {

                    case R.id.button1:
                        // mInterstitialAd is null until the config download finishes; if no ad is
                        // ready the screen opens at once instead.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                        {
                            // The screen switch is not done here but in the interstitial's
                            // callbacks.
                            showInterstitial(1);
                        } else replaceFragment(1, true);
                        break;

                    case R.id.button2:
                        Uri address = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                        Intent openLink = new Intent(Intent.ACTION_VIEW, address);
                        startActivity(Intent.createChooser(openLink, "Google Play"));
                        break;

                    case R.id.button3:
                        // Does nothing until the config has loaded.
                        if (adMobId != null)
                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(adMobId.linkFile)), getResources().getString(R.string.button3)));
                        break;

                    case R.id.button4:
                        // Same pattern as button1, leading to Screen3Fragment.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                        {
                            showInterstitial(2);
                        } else replaceFragment(2, true);
                        break;

                    case R.id.button5:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // Joins the recommend text, the quoted app name and a store page address
                        // built from R.string.app_id.
                        String shareBody = getResources().getString(R.string.recommend) + " \"" + getResources().getString(R.string.app_name) + "\"\n https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.app_id);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.button5)));
                        break;

                    case R.id.button6:
                        // Final so the two inner listeners can dismiss the dialog after starting
                        // their intents.
                        final Dialog dialog = new Dialog(v.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        TextView title = dialog.findViewById(R.id.textView);
                        title.setText(getResources().getString(R.string.button6));

                        Button button7 = dialog.findViewById(R.id.button7);
                        button7.setVisibility(View.VISIBLE);
                        button7.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                                // Address and subject are URI-encoded so spaces and symbols
                                // survive inside the mailto URI, and ACTION_SENDTO with mailto
                                // data is offered only to email apps.
                                String uriText = "mailto:" + Uri.encode(getResources().getString(R.string.email))
                                        + "?subject=" + Uri.encode("Suggestions for improvement");
                                Uri uri = Uri.parse(uriText);
                                intentEmail.setData(uri);
                                startActivity(Intent.createChooser(intentEmail, "Send Email"));
                                dialog.dismiss();
                            }
                        });

                        Button button8 = dialog.findViewById(R.id.button8);
                        button8.setVisibility(View.VISIBLE);
                        button8.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Uri address = Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.app_id));
                                Intent openLink = new Intent(Intent.ACTION_VIEW, address);
                                startActivity(Intent.createChooser(openLink, "Google Play"));
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        break;

                    case R.id.button9:
                        showRewardedVideo();
                        break;

                    case R.id.button10:
                        // Guarded the same way as button3.
                        if (adMobId != null)
                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(adMobId.linkBonusFile)), getResources().getString(R.string.button10)));
                        break;

                }
            }
        };

        // These three buttons are looked up in the activity's own layout; fragment buttons attach
        // this listener themselves.
        findViewById(R.id.button2).setOnClickListener(onClickListener);
        findViewById(R.id.button5).setOnClickListener(onClickListener);
        findViewById(R.id.button6).setOnClickListener(onClickListener);

        // The rewarded-video object exists from here on, so showRewardedVideo can call isLoaded on
        // it without a null check.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // At this point adMobId is still null, because the download starts only on the next line,
        // so this first load request is skipped.
        loadRewardedVideoAd();

        // The download runs off the main thread; onPostExecute then fills adMobId and creates the
        // interstitial.
        new AdMobJSONConnect().execute();
    }

    /**
     * Shows the fragment for id 0–3 in R.id.fragment, creating it on first use; an id outside that
     * range fails on the array index. With addToBackStack false the whole back stack is popped
     * first, so the screen becomes the root. With true the switch is recorded, so Back returns to
     * the previous screen.
     */
    public void replaceFragment(int id, Boolean addToBackStack)
    {
        if (fragments[id] == null)
        {
            switch (id)
            {
                case 0:
                    fragments[id] = new HomeFragment();
                    break;
                case 1:
                    fragments[id] = new Screen2Fragment();
                    break;
                case 2:
                    fragments[id] = new Screen3Fragment();
                    break;
                case 3:
                    fragments[id] = new Screen4Fragment();
                    break;
            }
        }
        // Ad callbacks can call this several times for one screen (open, then close); this early
        // return keeps an already shown fragment from being replaced or stacked again.
        if (fragments[id].isAdded()) return;

        FragmentTransaction fTrans = getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // An IllegalStateException from popping or committing, as after the activity has saved its
        // state, is swallowed and the screen simply stays as it was.
        try
        {
            if (addToBackStack == false)
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fTrans.replace(R.id.fragment, fragments[id]);
            if (addToBackStack == true) fTrans.addToBackStack(null);
            fTrans.commit();
        } catch (IllegalStateException ex)
        {
        }
    }

    /**
     * Callers must have checked isLoaded. A fresh listener tied to the target screen is installed
     * on each call, so the last button pressed decides where the ad leads. The switch happens as
     * soon as the ad opens, so the screen is ready behind it; the later leave and close calls do
     * nothing thanks to replaceFragment's isAdded check. Each callback also requests the next
     * interstitial once the shown one is no longer loaded, so a later press can show another ad.
     */
    private void showInterstitial(final int idFragment)
    {

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdFailedToLoad(int i)
            {
            }

            @Override
            public void onAdOpened()
            {
                replaceFragment(idFragment, true);
                if (!mInterstitialAd.isLoaded()) mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.test_device))
                        .build());
            }

            @Override
            public void onAdLeftApplication()
            {
                replaceFragment(idFragment, true);
                if (!mInterstitialAd.isLoaded()) mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.test_device))
                        .build());
            }

            @Override
            public void onAdClosed()
            {
                replaceFragment(idFragment, true);
                if (!mInterstitialAd.isLoaded()) mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.test_device))
                        .build());
            }
        });
        mInterstitialAd.show();
    }

    /**
     * Requests a video only when none is loaded and the config supplies idReward; otherwise
     * nothing happens. An IllegalStateException from the ad SDK is ignored.
     */
    private void loadRewardedVideoAd()
    {
        try
        {
            if (!mRewardedVideoAd.isLoaded() && adMobId != null && adMobId.idReward != null)
            {
                mRewardedVideoAd.loadAd(adMobId.idReward,
                        new AdRequest.Builder()
                                .addTestDevice(getResources().getString(R.string.test_device))
                                .build());
            }
        } catch (IllegalStateException ex)
        {
        }
    }

    /**
     * Shows a loaded video at once; otherwise it requests one and sets playReward so the load
     * callback shows it. If the config has not arrived, the request is skipped while playReward is
     * still set.
     */
    public void showRewardedVideo()
    {
        if (mRewardedVideoAd.isLoaded())
        {
            mRewardedVideoAd.show();
        } else
        {
            loadRewardedVideoAd();
            playReward = true;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        Log.i(TAG, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        // If onRewardedVideoAdOpened already added screen 4, this call does nothing. A new video
        // is then requested so the next press can play at once.
        replaceFragment(3, true);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {

    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        // Clearing the flag before showing keeps later loads, such as the one requested after a
        // close, from popping a video up unasked.
        if (playReward)
        {
            playReward = false;
            showRewardedVideo();
        }
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        // Screen 4 is put in place as the video opens, so it is already showing when the video is
        // dismissed.
        replaceFragment(3, true);

    }

    @Override
    public void onRewardedVideoStarted()
    {

    }

    @Override
    public void onRewardedVideoCompleted()
    {

    }

    // Downloads the ad unit configuration as JSON and sets up the interstitial ad from it.
    private class AdMobJSONConnect extends AsyncTask<String, Void, String>
    {
        /**
         * Fetches the address in R.string.json on the worker thread. Any failure is logged and
         * yields null, which onPostExecute treats as no config.
         */
        @Override
        protected String doInBackground(String... input)
        {
            String json = null;

            try
            {
                json = readUrl(getResources().getString(R.string.json));
            } catch (Exception e)
            {
                Log.i(TAG, "doInBackground: " + e);
            }

            return json;
        }

        /**
         * Runs on the main thread. A JSON syntax error is only logged and leaves adMobId as it
         * was, which is null on the first run. On success the interstitial is created and loaded
         * here, and the screen buttons show it once it is loaded. Fragments read adMobId in
         * onCreateView, so only views created after this point get a banner.
         */
        @Override
        protected void onPostExecute(String json)
        {
            if (json != null)
            {
                Gson gson = new Gson();
                try
                {
                    adMobId = gson.fromJson(json, AdMobId.class);
                } catch (JsonSyntaxException e)
                {
                    Log.i(TAG, "onPostExecute: " + e);
                }
                if (adMobId != null)
                {
                    MobileAds.initialize(MainActivity.this, adMobId.idApp);
                    mInterstitialAd = new InterstitialAd(MainActivity.this);
                    mInterstitialAd.setAdUnitId(adMobId.idInterstitial);
                    mInterstitialAd.loadAd(new AdRequest.Builder()
                            .addTestDevice(getResources().getString(R.string.test_device))
                            .build());
                }
            }
        }

        /**
         * Reads the whole response in 1024-char chunks until read returns -1, decoding with the
         * default charset. The finally block closes the reader on both success and failure, and
         * exceptions propagate to doInBackground.
         */
        private String readUrl(String urlString) throws Exception
        {
            BufferedReader reader = null;
            try
            {
                URL url = new URL(urlString);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuffer buffer = new StringBuffer();
                int read;
                char[] chars = new char[1024];
                while ((read = reader.read(chars)) != -1)
                    buffer.append(chars, 0, read);

                return buffer.toString();
            } finally
            {
                if (reader != null)
                    reader.close();
            }
        }
    }
}
