/*
 * Each test launches MainActivity under Robolectric against a local HttpServer that answers the
 * R.string.json URL with the bytes in `answer`, then clicks through screens and checks the
 * fragment shown, the back stack, banners, logs and chooser intents. serveConfiguration runs
 * before each test and clears the static MainActivity.adMobId so no configuration carries over; a
 * test may change `answer` or stop the server before calling start. start polls until the
 * configuration arrives or MainActivity logs under its tag, and the helpers idle the main looper
 * after acting so posted ad callbacks and fragment transactions have run before the asserts.
 */
package mod.mcpe.speed.hero.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The app's jobs, run from MainActivity as a user would, with stubs/admob.json served at `json`.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static final String PLAY = "https://play.google.com/store/apps/";
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The handler reads this field on every request, so a test can swap the body before calling
     * start().
     */
    private byte[] answer;

    @Before
    public void serveConfiguration() throws Exception
    {
        // adMobId is static and outlives the activity, so it is cleared here; start() also relies
        // on it being null until the fetch succeeds.
        MainActivity.adMobId = null;
        answer = Files.readAllBytes(Paths.get("stubs/admob.json"));
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.json));
        // Binds the port of the app's configured URL so the app's request reaches this server;
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), exchange ->
        {
            // A length above zero fixes the Content-Length, for example 6 for "<html>"; zero would
            // mean a chunked body.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void close()
    {
        server.stop(0);
        controller.pause().stop().destroy();
    }

    // Launches the app and waits until the configuration has come or its failure is logged.
    private void start()
    {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // At most 1000 rounds of 10 ms, about 10 seconds, idling the main looper each round so the
        // result posted back from the fetch can run; it ends early once adMobId is set or the
        // activity has logged a failure.
        for (int i = 0; i < 1000 && MainActivity.adMobId == null && ShadowLog.getLogsForTag("TTA - MA - ").isEmpty(); i++)
        {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen()
    {
        return activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    private View find(int id)
    {
        return screen().getView().findViewById(id);
    }

    private void click(int id)
    {
        find(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View bar(int id)
    {
        // The bar's buttons sit beside the fragment container in its parent, outside the screen's
        // own view that find searches.
        return ((View) activity.findViewById(R.id.fragment).getParent()).findViewById(id);
    }

    // Back, as the platform's Activity.onBackPressed does it.
    private Class<?> back()
    {
        activity.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        return screen().getClass();
    }

    private String text()
    {
        return ((TextView) find(R.id.textView)).getText().toString();
    }

    // Counts the banners after a refresh.
    private int banners()
    {
        ViewGroup holder = (ViewGroup) find(R.id.adView);
        // Loading again posts a fresh result, with the request ignored by the AdView here; the
        // fragment's parent check keeps a loaded banner from being added twice, so the count is 1
        // with a banner and 0 without.
        if (holder.getChildCount() > 0) ((AdView) holder.getChildAt(0)).loadAd(null);
        shadowOf(Looper.getMainLooper()).idle();
        return holder.getChildCount();
    }

    private String chosen(String title, String action)
    {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // consecutive starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startOpensTheHomeScreenWithItsButtonsAndTheBar()
    {
        start();
        assertEquals(HomeFragment.class, screen().getClass());
        for (int id : new int[]{R.id.button1, R.id.button2}) assertTrue(find(id).hasOnClickListeners());
        for (int id : new int[]{R.id.button2, R.id.button5, R.id.button6}) assertTrue(bar(id).hasOnClickListeners());
        Fragment home = screen();
        // recreate() builds a new activity, whose home screen must be a fresh fragment rather than
        // the old instance.
        controller.recreate();
        activity = controller.get();
        assertNotSame(home, screen());
    }

    @Test
    public void theConfigurationIsReadAndStartGoesThroughTheInterstitial()
    {
        start();
        assertEquals("https://example.com/speed-hero-flash.mcpack", MainActivity.adMobId.linkFile);
        click(R.id.button1);
        assertEquals(Screen2Fragment.class, screen().getClass());
        // the interstitial opened and closed, and screen 2 went up once
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void withNoServerTheFailureIsLoggedAndStartGoesStraightToScreen2() throws Exception
    {
        // Stopped before start(), so the fetch fails and the first log under the activity's tag
        // starts with "doInBackground: ".
        server.stop(0);
        start();
        assertTrue(ShadowLog.getLogsForTag("TTA - MA - ").get(0).msg.startsWith("doInBackground: "));
        assertNull(MainActivity.adMobId);
        click(R.id.button1);
        assertEquals(Screen2Fragment.class, screen().getClass());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        // With adMobId null the screen makes no AdView, so its holder has no child.
        assertEquals(0, banners());
    }

    @Test
    public void aBadAnswerIsLoggedAndTheAppGoesOnWithoutAds()
    {
        // HTML is served in place of the configuration, so the failure is logged from
        // onPostExecute and adMobId stays null.
        answer = "<html>".getBytes();
        start();
        assertTrue(ShadowLog.getLogsForTag("TTA - MA - ").get(0).msg.startsWith("onPostExecute: "));
        assertNull(MainActivity.adMobId);
    }

    @Test
    public void bannersLoadFromTheConfigurationAndAMissingIdIsLogged()
    {
        start();
        // Without the screen3 key that screen's AdView gets a null id; the AdView used here fails
        // it with code 1, the banner is never added, and Screen3Fragment logs "onAdFailedToLoad:
        // 1".
        MainActivity.adMobId.idBanner.remove("screen3");
        click(R.id.button1);
        assertEquals(1, banners());
        // Home and screen 2 still get their banners; only screen 3 is left without one.
        assertEquals(HomeFragment.class, back());
        assertEquals(1, banners());
        click(R.id.button1);
        click(R.id.button4);
        assertEquals(0, banners());
        assertTrue(ShadowLog.getLogsForTag("TTA - S3F - ").get(0).msg.startsWith("onAdFailedToLoad: 1"));
    }

    @Test
    public void screensShowTheirTextsAndHandOutTheModAndTheBonus()
    {
        start();
        click(R.id.button1);
        // The text view holds each array line followed by a newline, hence the join plus a final
        // newline.
        assertEquals(String.join("\n", activity.getResources().getStringArray(R.array.text2)) + "\n", text());
        click(R.id.button4);
        assertTrue(text().startsWith("How to install the mod:\n"));
        click(R.id.button3);
        assertEquals(MainActivity.adMobId.linkFile, chosen("Download", Intent.ACTION_VIEW));
        click(R.id.button9);
        assertEquals(Screen4Fragment.class, screen().getClass());
        // Screen 4 finds its banner under the screen4 key, which this configuration provides.
        assertTrue(text().startsWith("Your bonus") && banners() == 1);
        click(R.id.button10);
        assertEquals(MainActivity.adMobId.linkBonusFile, chosen("Download bonus", Intent.ACTION_VIEW));
    }

    @Test
    public void backReturnsThroughTheScreens()
    {
        start();
        click(R.id.button1);
        click(R.id.button4);
        click(R.id.button9);
        // Screens 2, 3 and 4 each added one back stack entry, so three pops lead back to home.
        assertEquals(Screen3Fragment.class, back());
        assertEquals(Screen2Fragment.class, back());
        assertEquals(HomeFragment.class, back());
    }

    @Test
    public void moreAppsOpensTheDevelopersPageFromHomeAndTheBar()
    {
        start();
        click(R.id.button2);
        assertEquals(PLAY + "developer?id=ExampleDeveloper", chosen("Google Play", Intent.ACTION_VIEW));
        bar(R.id.button2).performClick();
        assertEquals(PLAY + "developer?id=ExampleDeveloper", chosen("Google Play", Intent.ACTION_VIEW));
    }

    @Test
    public void shareSendsTheRecommendationWithThePlayLink()
    {
        start();
        bar(R.id.button5).performClick();
        // peek leaves the chooser in place for chosen() to consume and check.
        Intent share = shadowOf(activity).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        chosen("Share", Intent.ACTION_SEND);
        assertEquals("text/plain", share.getType());
        assertEquals("I recommend the mod \"Speed Hero Flash\"\n " + PLAY + "details?id=mod.mcpe.speed.hero.flash",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheDialogToEmailUsOrRateOnPlay()
    {
        start();
        bar(R.id.button6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.button7).performClick();
        // The address and subject are percent-encoded in the mailto URI, and tapping the button
        // dismisses the dialog.
        assertEquals("mailto:support%40example.com?subject=Suggestions%20for%20improvement", chosen("Send Email", Intent.ACTION_SENDTO));
        assertFalse(dialog.isShowing());
        bar(R.id.button6).performClick();
        // A second tap on Rate opens a new dialog, so the latest one is fetched again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button8).performClick();
        assertEquals(PLAY + "details?id=mod.mcpe.speed.hero.flash", chosen("Google Play", Intent.ACTION_VIEW));
    }
}
