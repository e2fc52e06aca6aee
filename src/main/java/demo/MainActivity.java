/*
 * Hosts a LayaAir game engine plugin in a full-screen activity and sets up Xiaomi Mimo banner,
 * interstitial and float ad workers around it. onCreate asks for runtime permissions, records the
 * screen width and density, and reads the three ad position ids from the activity's manifest
 * meta-data. It then shows the splash dialog, starts the engine and creates the ad workers, in
 * that order. Other classes reach the activity through JSBridge.mMainActivity and the static myapp
 * field, and every show, hide and back helper posts a prebuilt Runnable to the UI thread through
 * myapp. Ad events are reported to AdManager, and the plugin's pause, resume and destroy calls are
 * forwarded only after initEngine has set isLoad.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;
import com.xnhd.apk.R;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import prinoRio.AdManager;

//游戏运行的载体Activity,继承自Activity
public class MainActivity extends Activity
{
       /**
        * Request code that checkApkUpdate passes to settingNetwork, which uses it for
        * startActivityForResult; onActivityResult matches on it to rerun the update check.
        */
       public static final int AR_CHECK_UPDATE = 1;
        /**
         * Static handle set in onCreate to the most recently created instance; the show and hide
         * helpers post their Runnables through it rather than through this.
         */
        public static MainActivity myapp;
        public static SplashDialog mSplashDialog;
        private IPlugin mPlugin = null;//插件具体类
        private IPluginRuntimeProxy mProxy = null;//插件代理对象
        /**
         * Set true only at the end of initEngine, so the lifecycle overrides never call into
         * mPlugin before the plugin has been created and initialised.
         */
        boolean isLoad=false;
        boolean isExit=false;

        /**
         * Pixel width of the default display, stored in onCreate and used as the banner width in
         * initXiaomiBannerAd.
         */
        private static int screenWidth;
        private static float screenDensity;
        /**
         * Filled from the manifest meta-data keys banner, interstitial and float; they stay empty
         * strings if NameNotFoundException is thrown, and Bundle.getString gives null for a
         * missing key.
         */
        private static String BANNER_POSITION_ID = "";
        private static String INTERSTITIAL_POSITION_ID = "";
        ViewGroup viewXiaomiBannerAD;
        IAdWorker xiaomiBannerAd;
        IAdWorker xiaomiInterstitialIAdWorker;
        private static String FLOAT_POSITION_ID="";
        IAdWorker xiaomiFloatADIAdWorker;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // requestPermissions is asynchronous, so the rest of onCreate carries on before the
            // user answers; the request fires if any one of the three permissions is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上版本检测权限可用性
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {

                       ActivityCompat.requestPermissions(this, new String[]

                               {
                                  Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                  Manifest.permission.READ_PHONE_STATE,
                                  Manifest.permission.INTERNET
                               }

                         ,0);
                    }
            }

            //屏幕宽度
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();

            //获取当前屏幕像素信息
            DisplayMetrics dm1 = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm1);
            // density is the dp-to-pixel scale, for example 3.0 on a 480 dpi screen;
            // initXiaomiBannerAd multiplies it by 66 for the banner height.
            screenDensity = dm1.density;

            try {
                // GET_META_DATA is needed, otherwise ai.metaData is not filled in.
                ActivityInfo ai = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
                BANNER_POSITION_ID = ai.metaData.getString("banner");
                INTERSTITIAL_POSITION_ID = ai.metaData.getString("interstitial");
                FLOAT_POSITION_ID=ai.metaData.getString("float");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // requestFeature must run before any content view is set, so these window settings
            // come before initEngine calls setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Assigned before initEngine, so the bridge already has the activity when the engine
            // starts.
            JSBridge.mMainActivity = this;
            mSplashDialog = new SplashDialog(this);
            mSplashDialog.showSplash();
            myapp = this;
            initEngine();


            // Ads are set up after initEngine because the banner is added with addContentView; a
            // later setContentView would remove it along with everything else in the content area.
            initXiaomiAd();

        }

    /**
     * Creates the three workers in order; only the interstitial is loaded here, while the banner
     * and float ads load when they are shown.
     */
    private void initXiaomiAd() {
        //初始化banner广告
        initXiaomiBannerAd();

        //初始化积屏幕广告
        initXiaomiInterstitialAd();

        //float ad
        initXiaomiFloatAd();
    }

    //启动插件引擎
    public void initEngine()
        {
            //1. 设置runtime代理。
            mProxy = new RuntimeProxy(this);//Runtime代理回调
            //2. new 游戏插件对象
            mPlugin = new GameEngine(this);//创建GameEngine插件对象
            //3. 设置主控界面的代理对象。
            mPlugin.game_plugin_set_runtime_proxy(mProxy);
            //以下是可选配置参数

            //允许从本地加载html
            mPlugin.game_plugin_set_option("localize", "true");
            //设置url，本地模式下随便填。
            mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.html");

            //初始化插件
            mPlugin.game_plugin_init(3);
            //注意: game_plugin_get_view必须要在game_plugin_init后面调用
            setContentView(mPlugin.game_plugin_get_view());
            // Set last, after setContentView, so the lifecycle forwarding only starts once the
            // plugin is ready; initEngine can also run again from the update callback in
            // checkApkUpdate(Context).
            isLoad=true;
        }

        //检测网络是否可用
        public boolean isOpenNetwork(Context context) {

            // When the config turns off network checking, the method reports the network as open,
            // so checkApkUpdate goes straight to the update path.
            if (config.GetInstance().m_bCheckNetwork == false)
                return true;//不需要检测网络

            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns false when there is no active network, or it is not available, or it is not
            // connected.
            return !(connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected());
        }

        //显示设置网络的对话框
        public void settingNetwork(final Context context, final int p_nType) {
            // The dialog cannot be dismissed by touching outside it, so the user has to choose
            // yes, which opens settings, or no, which finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    try {
                        // Build.VERSION.SDK is the API level as a string; above 10
                        // (GINGERBREAD_MR1), for example 28, the public wireless settings action
                        // is used, and older releases name the settings component directly.
                        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(component);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        ((Activity) context).startActivityForResult(intent, p_nType);
                    } catch (Exception e) {
                        // A failure to start settings is only printed; the dialog is already
                        // closed and no retry follows.
                        e.printStackTrace();
                    }
                }
            });

            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing no cancels the dialog and finishes the activity that was passed in
                    // as context.
                    dialog.cancel();
                    ((Activity) context).finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        //检测更新
        public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
            // When offline, the callback is not called here; the check starts again from
            // onActivityResult once the settings screen returns.
            if (isOpenNetwork(context)) {
                String strIsHandleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
                // Any value other than "0", which is also the default when the key is absent,
                // hands the check to AutoUpdateAPK, and its result is passed on through the
                // wrapped callback.
                if (!"0".equals(strIsHandleUpdateAPK)){
                    //Java流程
                    Log.e("0", "==============Java流程 checkApkUpdate");
                    new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                        @Override
                        public void onReceiveValue(Integer value) {
                            Log.e("", ">>>>>>>>>>>>>>>>>>");
                            callback.onReceiveValue(value);
                        }
                    });
                }else{
                    //不自己管理update，直接回调1
                    Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                    // 1 is the value that checkApkUpdate(Context) treats as "start the engine".
                    callback.onReceiveValue(1);
                }
            } else {
                settingNetwork(context, AR_CHECK_UPDATE);
            }
        }

        /**
         * Reloads config.ini from the bundled assets before checking, because isOpenNetwork and
         * the IsHandleUpdateAPK lookup both read config.GetInstance().
         */
        public void checkApkUpdate(Context context) {
            //初始化全局设定
            InputStream is = getClass().getResourceAsStream("/assets/config.ini");//config.ini以assets资源形式绑定到应用中了
            config.GetInstance().init(is);
            checkApkUpdate(context, new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(Integer value) {

                    // A result of 1 from the no-update path calls initEngine again; any other
                    // value, for example 0 from AutoUpdateAPK, finishes the activity.
                    if (value == 1)//value==1时启动引擎
                        initEngine();
                    else//否则结束
                        finish();
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a return from the network settings screen reruns the update check; other
            // request codes are ignored.
            if (requestCode == AR_CHECK_UPDATE)
                checkApkUpdate(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            // isLoad keeps a pause that arrives before initEngine finishes from reaching the
            // plugin.
            if (isLoad) mPlugin.game_plugin_onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (isLoad) mPlugin.game_plugin_onResume();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (isLoad) mPlugin.game_plugin_onDestory();
        }
        @Override
           public boolean onKeyDown(int keyCode, KeyEvent event) {
                return super.onKeyDown(keyCode, event);
        }
    /**
     * Prebuilt Runnable so PressBack can finish the activity when it is called off the UI thread.
     */
    Runnable PressBackThread = new Runnable() {
        @Override
        public void run() {
            PressBack2();
        }
    };

    public void PressBack(){
            // Posted through myapp, so it finishes the stored static instance, which may not be
            // this object.
            myapp.runOnUiThread(PressBackThread);
    }
    public void PressBack2(){
        this.finish();
    }

    Runnable showXiaomiBannerThread = new Runnable() {
        @Override
        public void run() {
            try {
                // loadAndShow both fetches and displays, so each show request starts a fresh load
                // for BANNER_POSITION_ID; failures are only printed.
                xiaomiBannerAd.loadAndShow(BANNER_POSITION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void showXiaomiBannerAD()
    {
        myapp.runOnUiThread(showXiaomiBannerThread);
    }
    public void initXiaomiBannerAd()
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the FrameLayout parameters below set its size and placement.
        View mAdView = inflater.inflate(R.layout.webview_layout, null);

        // The cast applies to the density before the multiply: a density of 2.75 gives 2*66 = 132
        // pixels, and 3.0 gives 198.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, (int) screenDensity*66);
        lp.gravity = Gravity.BOTTOM;
        // addContentView layers the banner over the engine view, pinned to the bottom of the
        // screen.
        addContentView(mAdView,lp);

        //总的Layout
        viewXiaomiBannerAD = mAdView.findViewById(R.id.container);

        try{
            // If creating the worker throws, the exception is printed and xiaomiBannerAd stays
            // null; later show and hide calls then fail inside their own try blocks and are only
            // printed.
            xiaomiBannerAd = AdWorkerFactory.getAdWorker(MainActivity.this, viewXiaomiBannerAD, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e("xiaomiBanner", "onAdPresent");
                }

                @Override
                public void onAdLoaded(int i) {

                }

                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onAdClick() {
                    Log.e("xiaomiBanner", "onAdClick");
                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdFailed(String s) {

                }
            }, AdType.AD_BANNER);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    Runnable  xiaomiHideThread=new Runnable() {
        @Override
        public void run() {
            try {
                // AdManager is told the banner is hidden only when recycle returns normally; if
                // recycle throws, the flag is left unchanged.
                xiaomiBannerAd.recycle();
                AdManager.setBannerAdShow(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void hideXiaomiBanner()
    {
        myapp.runOnUiThread(xiaomiHideThread);
    }



    Runnable  xiaomiInterstitialThread=new Runnable() {
        @Override
        public void run() {
            try {
                // show displays an ad that is already loaded; loading happens in
                // loadXiaomiInterstitialAd, and onAdLoaded marks one as ready through AdManager.
                xiaomiInterstitialIAdWorker.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void showXiaomiInterstitialAD()
    {
        myapp.runOnUiThread(xiaomiInterstitialThread);
    }


    public void initXiaomiInterstitialAd()
    {
        try{
            // The window's decor view is passed as the host ViewGroup for the interstitial.
            xiaomiInterstitialIAdWorker=AdWorkerFactory.getAdWorker(MainActivity.this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e("xiaomiInterstitial", "onAdPresent");
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e("xiaomiInterstitial", "ad loaded");

                    // Marks an interstitial as available once a load has completed.
                    AdManager.setInterstitialShow(true);
                }

                @Override
                public void onAdDismissed() {
                    // Dismissal starts loading the next interstitial right away, so a later show
                    // call finds one ready.
                    loadXiaomiInterstitialAd();
                    Log.e("xiaomiInterstitial", "onAdDismissed");
                }

                @Override
                public void onAdClick() {
                    Log.e("xiaomiInterstitial", "onAdClick");
                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdFailed(String s) {
                 Log.e("xiaomiInterstitial", "onAdFailed");
                    // A failed load clears the ready flag; this listener schedules no retry.
                    AdManager.setInterstitialShow(false);
                }
            }, AdType.AD_INTERSTITIAL);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The first load runs right after creation; if creation threw, the resulting exception is
        // caught in loadXiaomiInterstitialAd and printed.
        loadXiaomiInterstitialAd();

    }


    public void loadXiaomiInterstitialAd()
    {
        try{
            xiaomiInterstitialIAdWorker.load(INTERSTITIAL_POSITION_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    Runnable  xiaomiFloatADThread=new Runnable() {
        @Override
        public void run() {
            try {
                // Each show request loads and shows the float ad for FLOAT_POSITION_ID.
                xiaomiFloatADIAdWorker.loadAndShow(FLOAT_POSITION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void showFloatAD(int x,int y)
    {
        // Placement is set as a static FloatAd setting, vertically centred on the left edge,
        // before the show Runnable is posted.
        FloatAd.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        myapp.runOnUiThread(xiaomiFloatADThread);
    }

    public void initXiaomiFloatAd()
    {
        try{
            // The float worker also uses the decor view as its host; unlike the interstitial, it
            // is not preloaded here.
            xiaomiFloatADIAdWorker=AdWorkerFactory.getAdWorker(MainActivity.this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e("FloatAd", "onAdPresent");
                }

                @Override
                public void onAdLoaded(int i) {

                }

                @Override
                public void onAdDismissed() {
                    AdManager.setFloatShow(true);
                    Log.e("FloatAd", "onAdDismissed");
                }

                @Override
                public void onAdClick() {
                    Log.e("FloatAd", "onAdClick");
                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdFailed(String s) {

                }
            }, AdType.AD_FLOAT_AD);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
