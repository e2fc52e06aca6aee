/*
 * Starts MainActivity under Robolectric and drives the static calls the game's JS makes, checking
 * results in the window's views and the captured log. setUp fixes AdManager's static show flags
 * first. A callback to JS appears as an ExportJavaFunction log line, and an interstitial or float
 * ad from the stub worker is the last decor child, a TextView reading AD.
 */
package demo;

import static demo.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.IVideoAdWorker;
import com.xnhd.apk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import prinoRio.AdManager;
import prinoRio.ApkManager;

// What the game's JS calls on the started app.
@RunWith(RobolectricTestRunner.class)
public class JsCallsTest {
    private static final String JS = "ExportJavaFunction";
    private MainActivity activity;

    @Before
    public void setUp() {
        AdManager.setBannerAdShow(false);
        AdManager.setFloatShow(true);
        AdManager.setVideoShow(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private View topAd() {
        // Checks only the topmost decor child and returns null otherwise, so clicking the result
        // with no ad up throws a NullPointerException.
        View last = decor().getChildAt(decor().getChildCount() - 1);
        return last instanceof TextView && "AD".contentEquals(((TextView) last).getText()) ? last : null;
    }

    @Test
    public void hideSplashClosesIt() {
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The test thread is the main thread, so runOnUiThread runs the dismiss at once and the
        // next check already sees it.
        JSBridge.hideSplash();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void bannerShowsOnceUntilHidden() {
        ViewGroup container = activity.findViewById(R.id.container);
        AdManager.ShowBannerAd();
        assertEquals(1, container.getChildCount());
        assertTrue(logged("AdWorker", "AD_BANNER load banner_position"));
        AdManager.ShowBannerAd();
        assertTrue(logged("只显示1次", "ShowBannerAd: "));
        // Hiding empties the container and lets the next ShowBannerAd add a banner again, so the
        // once-only guard resets on hide.
        AdManager.HideBannerAd();
        assertEquals(0, container.getChildCount());
        AdManager.ShowBannerAd();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialShowsWhenLoadedAndPreloadsAfterDismissal() {
        int before = decor().getChildCount();
        AdManager.ShowInterstitial();
        assertTrue(logged(JS, "CallBackToJS AdManager.ShowInterstitial 1"));
        // Clicking removes and dismisses the ad; two load lines afterwards mean a dismissal
        // preloads a new interstitial after the one loaded at start.
        topAd().performClick();
        assertEquals(before, decor().getChildCount());
        assertEquals(2, logCount("AD_INTERSTITIAL load interstitial_position"));

        // An empty position id makes the stub's load fail, so the next ShowInterstitial must add
        // no view and send no second callback to JS.
        ReflectionHelpers.setStaticField(MainActivity.class, "INTERSTITIAL_POSITION_ID", "");
        activity.loadXiaomiInterstitialAd();
        AdManager.ShowInterstitial();
        assertEquals(before, decor().getChildCount());
        assertEquals(1, ShadowLog.getLogsForTag(JS).size());
    }

    private static long logCount(String msg) {
        return ShadowLog.getLogsForTag("AdWorker").stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void floatAdShowsOnceUntilDismissed() {
        AdManager.ShowFloatAd(10, 20);
        View ad = topAd();
        // The stub's own default gravity is TOP | LEFT, so CENTER_VERTICAL | LEFT here comes from
        // a FloatAd.setGravity call made for this ad.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertTrue(logged("AdWorker", "AD_FLOAT_AD load float_position"));
        // While the ad is up a repeat call shows nothing; once a click dismisses it, the next call
        // shows it again.
        AdManager.ShowFloatAd(10, 20);
        assertEquals(1, logCount("AD_FLOAT_AD show"));
        ad.performClick();
        AdManager.ShowFloatAd(10, 20);
        assertEquals(2, logCount("AD_FLOAT_AD show"));
    }

    @Test
    public void videoAndChannelCallBackToJs() {
        AdManager.setVideoShow(true);
        AdManager.CheckVideoAdStatus();
        AdManager.ShowVideoAd();
        ApkManager.CheckChannel();
        assertTrue(logged(JS, "CallBackToJS AdManager.CheckVideoAdStatus true"));
        assertTrue(logged(JS, "CallBackToJS AdManager.ShowVideoAd 0"));
        assertTrue(logged(JS, "CallBackToJS ApkManager.CheckChannel 1"));
    }

    @Test
    public void pressBackFinishes() {
        ApkManager.PressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoContainerPlaysReadyWorkerWhenAttached() {
        final int[] plays = {0};
        // Attaching plays the worker at status 2 but not at status 1, as the two checks below
        // show.
        final int[] status = {2};
        VideoContainer container = new VideoContainer(activity);
        container.setWorker(new IVideoAdWorker() {
            public int getStatus() { return status[0]; }
            public void play() { plays[0]++; }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container);
        assertEquals(1, plays[0]);
        content.removeView(container);
        status[0] = 1;
        content.addView(container);
        assertEquals(1, plays[0]);
        // A container with no worker set must attach without throwing.
        content.addView(new VideoContainer(activity));
    }
}
