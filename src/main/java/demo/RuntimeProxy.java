/*
 * Implements the engine's runtime-proxy interface and keeps the constructor's Activity in a
 * private field.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

//Runtime代理, 保存游戏所在的Activity
public class RuntimeProxy implements IPluginRuntimeProxy {
    private Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
