/*
 * Image view the user can drag up and down: a touch-down records the finger's Y, and each move
 * shifts the view's vertical translation by the distance from that point.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ExperimentImageView extends ImageView {
    /**
     * Static, so a single value is shared by every instance of this view.
     */
    static int mDownY=0;
    public ExperimentImageView(Context context) {
        super(context);
    }

    public ExperimentImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperimentImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownY=(int)motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The event Y is local to the view, so the finger's offset from the down point is
                // added to the view's current translation.
                this.setTranslationY(this.getTranslationY()+(motionEvent.getY()-mDownY));
                break;
        }
        System.out.println("getY"+this.getY()+"event.getY():"+motionEvent.getY()+ "downY:" + mDownY);
        // Returning true consumes the down event, which is what lets the view receive the move
        // events that follow.
        return true;
    }
}
