/*
 * hideSplash posts a dismiss of MainActivity.mSplashDialog to mMainActivity's UI thread, so
 * mMainActivity must be set beforehand.
 */
package demo;

//游戏的JS调用的Java方法
public class JSBridge {
    public static MainActivity mMainActivity;

    //游戏加载完成后关闭启动画面
    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismiss();
            }
        });
    }
}
