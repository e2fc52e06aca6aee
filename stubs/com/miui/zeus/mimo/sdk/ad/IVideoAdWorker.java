// Stand-in for the MiMo ad SDK's video ad worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IVideoAdWorker {
    int getStatus();

    void play();
}
