// Stand-in for the MiMo ad SDK's listener: the callbacks an ad worker reports to.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdLoaded(int count);

    void onAdDismissed();

    void onAdClick();

    void onStimulateSuccess();

    void onAdFailed(String message);
}
