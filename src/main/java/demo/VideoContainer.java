/*
 * FrameLayout that holds an IVideoAdWorker and starts playback when the view is attached to a
 * window, but only if the worker reports status 2.
 */
package demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.IVideoAdWorker;

class VideoContainer extends FrameLayout {
    IVideoAdWorker mWorker;

    public VideoContainer(Context context) {
        super(context);
    }

    public VideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWorker(IVideoAdWorker worker){
        mWorker = worker;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try{
            // Every exception is swallowed, including the one thrown when setWorker was never
            // called, so attaching the view does not fail.
            if(mWorker.getStatus()== 2) mWorker.play();
        }catch (Exception e){

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
