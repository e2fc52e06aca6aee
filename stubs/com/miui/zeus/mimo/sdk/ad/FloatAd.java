// Stand-in for the MiMo ad SDK's float ad settings: where the float ad is placed.
package com.miui.zeus.mimo.sdk.ad;

import android.view.Gravity;

public class FloatAd {
    static int sGravity = Gravity.TOP | Gravity.LEFT;

    public static void setGravity(int gravity) {
        sGravity = gravity;
    }
}
