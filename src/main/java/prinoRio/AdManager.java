/*
 * Keeps static flags that decide which ads may appear, and bridges calls from the JS game layer to
 * the activity's ad methods. Setters change the flags. ShowBannerAd and ShowFloatAd each show
 * their ad once, then block further requests until the flag is reset. ShowInterstitial runs only
 * while its flag is on. The video methods only send values back to JS under their own method name.
 */
package prinoRio;

import android.util.Log;

import demo.MainActivity;

import layaair.game.browser.ExportJavaFunction;

public class AdManager {
    private static boolean interstitialShow;
    private static boolean bannerAdShow;
    /**
     * Starts true so the first float request goes through; ShowFloatAd then clears it until
     * setFloatShow(true) is called.
     */
    private static boolean floatShow=true;
    private static boolean videoShow;

    public static void setInterstitialShow(boolean interstitialShow) {
        AdManager.interstitialShow = interstitialShow;
    }
    public static void setBannerAdShow(boolean bannerAdShow) {
        AdManager.bannerAdShow = bannerAdShow;
    }
    public static void setFloatShow(boolean floatShow) {
        AdManager.floatShow = floatShow;
    }
    public static void setVideoShow(boolean videoShow) {
        AdManager.videoShow = videoShow;
    }

    public static void ShowBannerAd(){
        // The flag is set before showing, so later calls only log until setBannerAdShow(false) is
        // called.
        if(!bannerAdShow ){
            bannerAdShow=true;
            MainActivity.myapp.showXiaomiBannerAD();
        }else {
            Log.e("只显示1次", "ShowBannerAd: " );
        }
    }

    public static void HideBannerAd(){
        MainActivity.myapp.hideXiaomiBanner();
    }

    public static void CheckVideoAdStatus(){
        ExportJavaFunction.CallBackToJS(AdManager.class,"CheckVideoAdStatus",videoShow
        );
    }

    public static void ShowVideoAd(){
        ExportJavaFunction.CallBackToJS(AdManager.class,"ShowVideoAd",0);
    }

    public static void ShowInterstitial(){
        if(interstitialShow){
            MainActivity.myapp.showXiaomiInterstitialAD();
            // Sends 1 back to JS only after the interstitial call was made; when the flag is off,
            // JS gets no reply.
            ExportJavaFunction.CallBackToJS(AdManager.class,"ShowInterstitial",1);
        }
    }

    public static void ShowFloatAd( int pos_X, int pos_Y){
        if(floatShow) {
            floatShow =false;
            MainActivity.myapp.showFloatAD(pos_X, pos_Y);
        }
    }
}
