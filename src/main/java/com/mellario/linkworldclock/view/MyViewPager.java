/*
 * A ViewPager that passes the touches it handles itself to a gesture detector. It reports nearly
 * vertical flings of more than 50 pixels to a ClockListener, onSuccess for up and onFailure for
 * down, with the same angle test as MyRecyclerView. A single tap confirmed by the detector is
 * forwarded to the click listener stored by the overridden setOnClickListener. Because
 * onInterceptTouchEvent is not overridden, touches taken by child pages never reach the detector.
 */
package com.mellario.linkworldclock.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mellario.linkworldclock.ClockListener;

public class MyViewPager extends ViewPager {
    private static final String TAG=MyViewPager.class.getName();
    private GestureDetectorCompat gestureDetector;
    private ClockListener flingListener;
    private View.OnClickListener clickListener;
    private Context context;

    public MyViewPager(Context context) {
        super(context);
        initGestureDetector(context);
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public void setOnFlingListener(ClockListener onClickListener){
        this.flingListener =onClickListener;
    }

    @Override
    public void setOnClickListener( View.OnClickListener l) {
        // The listener is kept here instead of being passed to View, so clicks arrive only through
        // onSingleTapConfirmed.
        this.clickListener =l;
    }

    private void initGestureDetector(Context context){
        this.context=context;
        gestureDetector=new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                /**
                 * 滑动的角度
                 */
                if (e1==null) return false;
                float x=e1.getX()- e2.getX();
                float y=e1.getY()- e2.getY();
                // For example, x=0 and y=80 gives tan(1)=1.557, above 1.4, so an 80-pixel straight
                // upward fling calls onSuccess.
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


                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector fires this only once no second tap follows, so a double tap gives
                // no click.
                Log.d(TAG, "onDown: 点击了");

                if (clickListener!=null) clickListener.onClick(MyViewPager.this);
                return false;
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass still handles paging; the detector only observes the event.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

}
