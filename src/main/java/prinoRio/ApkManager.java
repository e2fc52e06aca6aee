/*
 * Static bridge for the JS layer. CheckChannel returns channelType (1 in this code) by name, and
 * PressBack passes the back press to the activity.
 */
package prinoRio;

import android.util.Log;

import demo.MainActivity;

import layaair.game.browser.ExportJavaFunction;

public class ApkManager {
    private static int channelType=1;
    private static boolean backBtnPress;

    //检查渠道
    public static void CheckChannel(){
        ExportJavaFunction.CallBackToJS(ApkManager.class,"CheckChannel",channelType);
    }

    //关闭应用显示退出窗口
    public static void PressBack(){
        Log.e("pressBack", "PressBack: " );
        MainActivity.myapp.PressBack();
    }
    public static void setBackBtnPress(boolean backBtnPress) {
        ApkManager.backBtnPress = backBtnPress;
    }
}
