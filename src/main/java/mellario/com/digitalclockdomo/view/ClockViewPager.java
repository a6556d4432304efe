/*
 * Extends a ViewPager so that one touch stream drives paging, gesture callbacks and window
 * brightness. onTouchEvent first feeds every event to a GestureDetectorCompat built in
 * initViewPage. That detector's callbacks report near-vertical flings to the FlingListener,
 * vertical drags past 50 px to the SlidingListener, and confirmed single taps to the click
 * listener. onTouchEvent then records the down point, steps the window brightness on each move,
 * and finally hands the event to ViewPager so horizontal paging still works. The context given to
 * the constructors is kept and cast to Activity whenever brightness changes, so it must be an
 * Activity.
 */
package mellario.com.digitalclockdomo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mellario.linkworldclock.FlingListener;
import com.wm.common.util.AppInfoUtil;

public class ClockViewPager extends ViewPager {

    private final static String TAG = ClockViewPager.class.getName();
    private Context mContext;
    /**
     * Where the current touch began, set on ACTION_DOWN; each move is measured from here, not from
     * the previous move.
     */
    private float startY = 0.0f, startX = 0.0f;
    /**
     * Minimum vertical drag in pixels, counted from the down point, before onScroll reports a
     * slide.
     */
    private static final int SLIDING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * Flings need a horizontal speed strictly above this, so with 0 any nonzero horizontal
     * velocity passes and a perfectly vertical fling with velocityX 0 is not reported.
     */
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Threshold for the value tan(sine of stroke angle) computed in onFling, not for an angle or a
     * sine itself.
     */
    private static final double FLING_MIN_SIN_X = 1.4;

    private GestureDetectorCompat mGestureDetector;

    private FlingListener onFlingListener;

    private SlidingListener onSlidingListener;

    private View.OnClickListener onClickListener;

    public ClockViewPager(Context context) {
        super(context);

        initViewPage(context);
    }

    public ClockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViewPage(context);
    }

    /**
     * Shared by both constructors: keeps the context and builds the detector, whose anonymous
     * listener calls the three listener fields. Those fields may still be null, so each call is
     * guarded.
     */
    private void initViewPage(Context context) {

        mContext = context;
        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // The detector may pass a null start event, and then nothing is reported.
                if (e1 != null && e2 != null) {
                    float x = e1.getX() - e2.getX();
                    float y = e1.getY() - e2.getY();
                    // y over the stroke length is the sine of the stroke's angle from horizontal,
                    // positive when the finger moved up. A straight upward stroke gives tan(1) ≈
                    // 1.557, above 1.4, while 1.4 is only reached at a sine of about 0.95, roughly
                    // 72° from horizontal, so only near-vertical flings pass. A zero-length stroke
                    // gives NaN, which fails every comparison below.
                    double tan = Math.tan(y / Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));

                    // Upward fling: the start lies more than 50 px below the end, e.g. start y 400
                    // and end y 300 give 100 > 50.
                    if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

                        if (tan > FLING_MIN_SIN_X) {

                            if (null != onFlingListener) {
                                onFlingListener.flingUp();
                            }

                        }

                    } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

                        // Mirror of the upward case: tan must fall below −1.4, i.e. a
                        // near-vertical downward stroke.
                        if (tan < -FLING_MIN_SIN_X) {

                            if (null != onFlingListener) {
                                onFlingListener.flingDown();
                            }

                        }

                    }

                }

                // Returning true here does not block paging, because onTouchEvent ignores the
                // detector's return value.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (e1 != null && e2 != null) {

                    // e1 is the down event and e2 the latest move, so y is the total drag since
                    // down, not the step since the last callback. Once a drag is past 50 px, the
                    // listener is called again on every further scroll event.
                    float y = e1.getY() - e2.getY();
                    if (y > 0 && Math.abs(y) > SLIDING_MIN_DISTANCE) {
                        if (null != onSlidingListener) {
                            onSlidingListener.slidingUp(y);
                        }
                    } else if (y < 0 && Math.abs(y) > SLIDING_MIN_DISTANCE) {
                        if (null != onSlidingListener) {
                            // slidingDown receives the negative distance, e.g. a finger that moved
                            // 80 px down gives −80.
                            onSlidingListener.slidingDown(y);
                        }
                    }

                }

                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                if (null != onClickListener) {
                    onClickListener.onClick(ClockViewPager.this);
                }

                return false;
            }
        });

    }


    /**
     * Changes only this Activity window's brightness override, not the system setting. Values
     * above 0 map linearly, e.g. 128 → 128/255 ≈ 0.50. A value of 0 or less clears the override,
     * so the system brightness applies again.
     */
    public static void setBrightness(int brightness, Context context) {
        Activity activity = (Activity) context;
        float brightNess = 0.0f;

        WindowManager.LayoutParams attributes = activity
                .getWindow().getAttributes();
        if (brightness > 0) {
            brightNess = brightness / 255f;
        } else {
            brightNess = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }

        attributes.screenBrightness = brightNess;
        activity.getWindow().setAttributes(attributes);


    }

    /**
     * Cached builder that also marks the dialog as already shown, so showNormalDialog shows it at
     * most once per view instance.
     */
    AlertDialog.Builder normalDialog = null;

    /**
     * 弹窗提示用户是否允许本应用开启修改系统设置权限。
     */
    private void showNormalDialog() {
        if (normalDialog == null) {
            normalDialog = new AlertDialog.Builder(getContext());
            normalDialog.setMessage("调节亮度需要使用修改系统设置权限，是否允许?");
            normalDialog.setCancelable(false);
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system screen where the user grants this package
                            // permission to modify system settings. NEW_TASK lets the intent start
                            // even when the starting context is not an Activity.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + AppInfoUtil.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityUtils.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            normalDialog.setNegativeButton("禁止",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // 显示
            normalDialog.show();
        }
    }

    /**
     * A value of −1 clears the window override. Any other value of 0 or less is raised to 1,
     * giving the dimmest override (1/255 ≈ 0.004) instead of clearing it, unlike setBrightness,
     * where 0 clears.
     */
    public void changeAppBrightness(Context context, int brightness) {

        Window window = ((Activity) context).getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;

            }
            lp.screenBrightness = brightness / 255f;

        }

        window.setAttributes(lp);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Fed first and for every event, so the fling, scroll and tap callbacks see events that
        // ViewPager itself may consume.
        mGestureDetector.onTouchEvent(event);
        //目前设备的宽度
        int devWidth = ScreenUtils.getScreenWidth();
        int action = event.getAction();
        int brightness = 50;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The brightness logic below runs only on API 23 (M) and later. distanceY is
                // measured from the down point and is positive while the finger is above where it
                // started.
                float endY = event.getY();
                //上滑为正，下滑为负
                float distanceY = startY - endY;

                //判断手机当前的版本
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    //判断是否是右边
                    if (startX > devWidth / 2) {
                        //右边滑动；上滑，增加；下滑，减少
                        if (distanceY > 0.5 && Math.abs(distanceY) > 0.5) {
                            // Each MOVE event more than 0.5 px from the start steps brightness by
                            // one. The total change therefore grows with the number of move events
                            // while the finger stays off its start point, not with the distance.
                            // The current value is re-read from the window each time.
                            brightness = BrightnessUtils.getWindowBrightness(((Activity) mContext).getWindow());
                            if (brightness < 255) {
                                brightness++;
                                setBrightness(brightness, mContext);
                            }

                        }
                        // Together with the absolute check this means distanceY < −0.5. Stepping
                        // down from 1 reaches 0, which setBrightness turns into clearing the
                        // override, so the screen returns to system brightness rather than going
                        // dark.
                        if (distanceY < 0.5 && Math.abs(distanceY) > 0.5) {
                            brightness = BrightnessUtils.getWindowBrightness(((Activity) mContext).getWindow());
                            if (brightness > 0) {
                                brightness--;
                                setBrightness(brightness, mContext);
                            }
                        }


                    } else {
                        // The left-half branch applies the same steps as the right-half one, so
                        // both halves of the screen adjust brightness alike.
                        if (distanceY > 0.5 && Math.abs(distanceY) > 0.5) {
                            brightness = BrightnessUtils.getWindowBrightness(((Activity) mContext).getWindow());
                            if (brightness < 255) {
                                brightness++;
                                setBrightness(brightness, mContext);
                            }

                        }
                        if (distanceY < 0.5 && Math.abs(distanceY) > 0.5) {
                            brightness = BrightnessUtils.getWindowBrightness(((Activity) mContext).getWindow());
                            if (brightness > 0) {
                                brightness--;
                                setBrightness(brightness, mContext);
                            }
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        // Every event is passed on so the pager keeps paging; the result reports ViewPager's own
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * setOnClickListener to replace.
     *
     * @param l The callback that will run
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Not passed to super, so View's own click handling never sees this listener; it is only
        // invoked from onSingleTapConfirmed.
        this.onClickListener = l;
    }

    public void setOnFlingListener(FlingListener listener) {

        this.onFlingListener = listener;

    }

    public void setOnSlidingListener(SlidingListener listener) {

        this.onSlidingListener = listener;

    }

    /**
     * Both methods receive the total vertical drag since the down event: positive for slidingUp
     * and negative for slidingDown.
     */
    public interface SlidingListener {
        void slidingDown(float distance);

        void slidingUp(float distance);
    }

}
