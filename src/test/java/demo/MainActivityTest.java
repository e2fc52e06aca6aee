/*
 * Builds MainActivity under Robolectric and checks start-up, lifecycle forwarding to the engine,
 * the APK update check and the network check through the view tree, window flags, shadows and the
 * captured log. setUp loads the bundled config and turns the interstitial flag off before the
 * activity is built, so startShowsEngineSplashAndAds can see start-up turn it back on. Tests that
 * need other settings call config.init with an in-memory key=value stream, which replaces all
 * earlier settings rather than adding to them.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xnhd.apk.R;

import java.io.ByteArrayInputStream;

import layaair.game.IMarket.IPlugin;
import layaair.game.config.config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import prinoRio.AdManager;

// Start, lifecycle, update check and network check.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        AdManager.setInterstitialShow(false);
        config.GetInstance().init(getClass().getResourceAsStream("/assets/config.ini"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Needs an exact match of the whole message under the tag; JsCallsTest imports it too.
     */
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * null leaves no active network at all; networkCheck instead passes a Wi-Fi info in the
     * disconnected state.
     */
    private void goOffline(NetworkInfo info) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void startShowsEngineSplashAndAds() {
        IPlugin engine = ReflectionHelpers.getField(activity, "mPlugin");
        assertSame(engine.game_plugin_get_view(), content().getChildAt(0));
        // The stub logs the thread mode and its option map at init; the .* on each side allows for
        // HashMap's unspecified entry order.
        assertTrue(ShadowLog.getLogsForTag("GameEngine").get(0).msg
                .matches("game_plugin_init\\(3\\) \\{.*localize=true.*\\}"));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content().getChildAt(1).getLayoutParams();
        assertEquals(R.id.container, content().getChildAt(1).getId());
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), lp.width);
        // The density is cast to int before multiplying, so at density 1.5 the expected height is
        // 1 * 66 = 66, not 99.
        assertEquals((int) activity.getResources().getDisplayMetrics().density * 66, lp.height);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // No permission is granted by default here, so start-up asks for them, with request code
        // 0.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(logged("AdWorker", "AD_INTERSTITIAL load interstitial_position"));
        // setUp set this private static false, so true shows that start-up switches interstitial
        // showing on.
        assertTrue((Boolean) ReflectionHelpers.getStaticField(AdManager.class, "interstitialShow"));
    }

    @Test
    public void grantedPermissionsAreNotRequested() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void lifecycleReachesEngine() {
        controller.pause();
        assertTrue(logged("GameEngine", "game_plugin_onPause"));
        // The log is cleared so the resume check cannot match an onResume logged during setup().
        ShadowLog.clear();
        controller.resume();
        assertTrue(logged("GameEngine", "game_plugin_onResume"));
        controller.pause().stop().destroy();
        assertTrue(logged("GameEngine", "game_plugin_onDestory"));
    }

    @Test
    public void onlineUpdateCheckStartsEngineAgain() {
        // Robolectric's default network is connected, so the check ends by starting the engine
        // again and a new view takes index 0.
        Object firstView = content().getChildAt(0);
        activity.checkApkUpdate(activity);
        assertFalse(firstView == content().getChildAt(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void handledUpdateGoesThroughAutoUpdateAPK() {
        // Leaving only IsHandleUpdateAPK=1 sends the check through AutoUpdateAPK, whose stub
        // always hands 1 to the callback passed here.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        final int[] got = {0};
        activity.checkApkUpdate(activity, v -> got[0] = v);
        assertEquals(1, got[0]);
        assertTrue(logged("0", "==============Java流程 checkApkUpdate"));
    }

    @Test
    public void offlineUpdateCheckAsksForNetworkSettings() {
        goOffline(null);
        activity.checkApkUpdate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper is idled
        // before the started activity is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        // Coming back from settings with that request code repeats the check while still offline,
        // so a new dialog appears; its negative button finishes the activity.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(again == dialog);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkCheck() {
        goOffline(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.isOpenNetwork(activity));
        // The stub config clears m_bCheckNetwork only for the value 0, so with checking off even
        // no network counts as open.
        config.GetInstance().init(new ByteArrayInputStream("CheckNetwork=0".getBytes()));
        goOffline(null);
        assertTrue(activity.isOpenNetwork(activity));
    }
}
