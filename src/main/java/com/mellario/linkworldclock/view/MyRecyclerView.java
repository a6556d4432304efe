/*
 * A RecyclerView that passes every touch event to a gesture detector, both while deciding to
 * intercept and while handling touches itself. A fling that moves more than 50 pixels and is
 * nearly vertical is reported to a ClockListener: onSuccess for upward and onFailure for downward.
 * Both overrides return the superclass result, so normal scrolling and child touches keep working.
 */
package com.mellario.linkworldclock.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mellario.linkworldclock.ClockListener;

public class MyRecyclerView extends RecyclerView {
    private GestureDetectorCompat gestureDetector;
    private ClockListener flingListener;

    public MyRecyclerView(Context context) {
        super(context,null);
        initGestureDetector(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }


    /**
     * Without a listener, detected flings are ignored.
     */
    public void setOnFlingDirectionListener(ClockListener onClickListener){
        this.flingListener =onClickListener;
    }

    private void initGestureDetector(Context context){
        gestureDetector=new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                /**
                 * 滑动的角度
                 */
                if (e1 == null || e2 == null) return false;

                // Start minus end, so a positive y means the finger moved up, since screen y grows
                // downward.
                float x=e1.getX()- e2.getX();
                float y=e1.getY()- e2.getY();
                // y over the distance is the sine of the angle from horizontal, in the range -1 to
                // 1. The tangent of that value exceeds 1.4 only when the sine is above about 0.95,
                // which means within about 18 degrees of vertical. For example, x=0 and y=100
                // gives tan(1)=1.557 and fires, while x=50 and y=100 gives tan(0.894)=1.245 and
                // does not.
                double d=Math.tan(y/Math.sqrt(Math.pow(x,2)+Math.pow(y,2)));
                if (e1.getY()- e2.getY() >50&& Math.abs(velocityX)>0){
                    /**向上滑动了*/
                    if (d>1.4&&flingListener !=null){
                        flingListener.onSuccess();
                    }
                }else if (e2.getY()- e1.getY() >50&&Math.abs(velocityX)>0){
                    /**向下滑动了*/
                    if (d<-1.4&&flingListener !=null){
                        flingListener.onFailure();
                    }
                }
                // Returns true whether or not a listener was called.
                return true;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Feeding the detector here lets it see gestures that start over child items.
        gestureDetector.onTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }
}
