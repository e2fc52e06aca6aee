// Stand-in for the MiMo ad SDK's worker factory. No ad is fetched: a load succeeds for any
// non-empty position id, and a shown ad is a plain box with the word AD in the container.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Each worker shows a box only after a successful load, and calling show again first removes the
 * earlier box through recycle. A click reports onAdClick, removes the box, then reports
 * onAdDismissed. Float ads are a 64 dp square placed by FloatAd's gravity.
 */
public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new AdWorker(context, container, listener, type);
    }

    private static class AdWorker implements IAdWorker {
        private final Context mContext;
        private final ViewGroup mContainer;
        private final MimoAdListener mListener;
        private final AdType mType;
        private boolean mLoaded;
        private View mAdView;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            mContext = context;
            mContainer = container;
            mListener = listener;
            mType = type;
        }

        @Override
        public void load(String positionId) {
            mLoaded = positionId != null && !positionId.isEmpty();
            Log.i("AdWorker", mType + " load " + positionId + (mLoaded ? "" : " failed"));
            if (mLoaded) mListener.onAdLoaded(1);
            else mListener.onAdFailed("empty position id");
        }

        @Override
        public void show() {
            if (!mLoaded) return;
            recycle();
            TextView ad = new TextView(mContext);
            ad.setText("AD");
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (mType == AdType.AD_BANNER) {
                ad.setBackgroundColor(Color.rgb(30, 90, 200));
            } else if (mType == AdType.AD_INTERSTITIAL) {
                ad.setBackgroundColor(Color.rgb(150, 30, 30));
            } else {
                ad.setBackgroundColor(Color.rgb(120, 40, 160));
                int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
                lp = new FrameLayout.LayoutParams(size, size, FloatAd.sGravity);
            }
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAdClick();
                    recycle();
                    mListener.onAdDismissed();
                }
            });
            mAdView = ad;
            mContainer.addView(ad, lp);
            Log.i("AdWorker", mType + " show");
            mListener.onAdPresent();
        }

        @Override
        public void loadAndShow(String positionId) {
            load(positionId);
            show();
        }

        @Override
        public void recycle() {
            if (mAdView != null) mContainer.removeView(mAdView);
            mAdView = null;
        }
    }
}
