/*
 * The dialog takes the platform's black full-screen no-title theme, so it covers the status bar
 * and title area; showSplash simply calls Dialog.show.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

//启动画面: 全屏纯色占位, 游戏加载完成后由JSBridge.hideSplash关闭
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(240, 160, 40));
        setContentView(view);
    }

    public void showSplash() {
        show();
    }
}
