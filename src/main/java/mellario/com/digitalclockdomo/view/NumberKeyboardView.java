/*
 * Draws a 3×4 keypad in the lower half of the view and turns touches on it into listener
 * callbacks. Layout sizes are computed once, on the first onDraw, from the view's width and
 * height. After that, drawKeys paints all twelve key backgrounds, the labels, the two icons and
 * the divider lines on each draw. On a press, onTouchEvent calls selectKey, which records the hit
 * key's label, rectangle and text position and sets pressState; onDraw reads those shared fields
 * to paint a highlight over the plain keys. On release the recorded key goes to the listener as
 * onKey, onDelete or onCommit, and reset clears the press fields.
 */
package mellario.com.digitalclockdomo.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mellario.LCDWatch.Pro.R;

/**
 * 自定义View，用于绘制数字键盘
 */
public class NumberKeyboardView extends View {

    private Paint paint;
    private boolean initialized = false;
    private float viewWidth;
    private float viewHeight;
    private float keyWidth;
    private float keyHeight;
    /**
     * X positions passed to drawText for the three columns and baseline y positions for the four
     * rows, filled by initLayout.
     */
    private float[] columnCenters = new float[3];
    private float[] rowCenters = new float[4];
    //按钮左上右下四个坐标
    private float keyLeft;
    private float keyTop;
    private float keyRight;
    private float keyBottom;
    //按钮文字坐标
    private float keyCenterX;
    private float keyCenterY;

    /**
     * Size of the commit icon, which is also used to place the delete icon.
     */
    private float iconWidth;
    private float iconHeight;

    /**
     * Label of the key hit by the last press: "0" to "9", "delete", "commit", or null when the
     * press hit no key or after reset.
     */
    private String pressedKey;
    private int pressState = -1;//按钮状态 -1,无，0,触摸按下，1，手指离开
    public NumberKeyboardView(Context context) {
        super(context);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Receives a key on finger release; onKey gets a single digit string from "0" to "9".
     */
    public interface OnNumberClickListener {
        void onDelete();

        void onKey(String key);

        void onCommit();
    }

    private OnNumberClickListener listener;

    public OnNumberClickListener getOnNumberClickListener() {
        return listener;
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.listener = listener;
    }
    /**
     * Decoded once in initLayout and drawn in the bottom row by drawKeys, and again by the
     * highlight code in onDraw.
     */
    private Bitmap commitIcon,deleteIcon;
    @Override
    @SuppressLint("DrawAllocation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        // Layout needs the real width and height, which exist only after the view is laid out, so
        // it is computed on the first draw; the flag keeps it to once, so later size changes keep
        // the first measurements.
        if (!initialized) {
            initLayout();
        }
        drawKeys(canvas);

        // A press only counts when selectKey found both a column and a row; a touch in a row gap
        // sets keyCenterX but leaves keyCenterY at 0, so no highlight is drawn.
        if (keyCenterX > 0 && keyCenterY > 0) {
            // State 0 (finger down): icon keys get a gray box with their icon redrawn on top;
            // label keys get a filled box plus the label in black at 20sp in the digital font.
            if(pressState==0){
                if ("delete".equals(pressedKey) || "commit".equals(pressedKey)) {
                    paint.setColor(Color.GRAY);
                    canvas.drawRoundRect(new RectF(keyLeft, keyTop, keyRight, keyBottom), 10, 10, paint);
                    if ("delete".equals(pressedKey)) {
                        canvas.drawBitmap(deleteIcon, columnCenters[0] - iconWidth / 2 + 10, rowCenters[3] - iconHeight / 2 - 10, paint);
                    } else {
                        canvas.drawBitmap(commitIcon, columnCenters[2] - iconWidth / 2 + 10, rowCenters[3] - iconHeight / 2 - 10, paint);
                    }
                } else {
                    if (".".equals(pressedKey)) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(Color.GRAY);
                    }
                    canvas.drawRoundRect(new RectF(keyLeft, keyTop, keyRight, keyBottom), 10, 10, paint);

                    paint.setColor(Color.BLACK);
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
                    paint.setStrokeWidth(2);
                    paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Digital-7Mono.ttf"));
                    canvas.drawText(pressedKey, keyCenterX, keyCenterY, paint);
                }
            }else if(pressState==1){
                if ("delete".equals(pressedKey) || "commit".equals(pressedKey)) {
                    paint.setColor(Color.GRAY);
                    canvas.drawRoundRect(new RectF(keyLeft, keyTop, keyRight, keyBottom), 10, 10, paint);
                    if ("delete".equals(pressedKey)) {
                        canvas.drawBitmap(deleteIcon, columnCenters[0] - iconWidth / 2 + 10, rowCenters[3] - iconHeight / 2 - 10, paint);
                    } else {
                        canvas.drawBitmap(commitIcon, columnCenters[2] - iconWidth / 2 + 10, rowCenters[3] - iconHeight / 2 - 10, paint);
                    }
                } else {
                    if (".".equals(pressedKey)) {
                        paint.setColor(Color.GRAY);
                    } else {
                        paint.setColor(Color.WHITE);
                    }
                    canvas.drawRoundRect(new RectF(keyLeft, keyTop, keyRight, keyBottom), 10, 10, paint);

                    paint.setColor(Color.BLACK);
                    paint.setTextSize(70);
                    paint.setStrokeWidth(2);
                    canvas.drawText(pressedKey, keyCenterX, keyCenterY, paint);
                }
                // Clearing the text position makes the next draw fail the check above, so the
                // release highlight is drawn once.
                keyCenterX=0;
                keyCenterY=0;
            }

        }
    }

    /**
     * 初始化坐标
     */
    private void initLayout() {
        // The paint is created here, so drawKeys cannot run before initLayout.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Icon size is read from commitIcon only.
        commitIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_suanshuxianshi_queding);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_suanshuxianshi_delete);
        iconWidth=commitIcon.getWidth();
        iconHeight=commitIcon.getHeight();
        // 键盘占下半部分，按钮之间留有间距
        keyWidth = (viewWidth-20-10-10) / 3;
        // Height minus 100 is split into eight units and each of the four rows takes one, so the
        // keys fill about the lower half; an 1800 px view gives (1800-100)/8 = 212.5 px, and row
        // one spans 910 to 1122.5.
        keyHeight = (viewHeight-50-25-25) / 8;


        // Text x positions step by keyWidth plus the 10 px gaps, matching the column spacing used
        // in drawKeys.
        columnCenters[0] = keyWidth / 2;
        columnCenters[1] = keyWidth * 3 / 2 + 10;
        columnCenters[2] = keyWidth * 5 / 2 + 10 + 10;

        // Baselines sit keyHeight/2 + 25 below each row's offset in the lower half; with the 1800
        // px example, rowCenters[0] = 106.25 + 25 + 900 = 1031.25.
        rowCenters[0] = keyHeight / 2 + 25 + viewHeight/2;
        rowCenters[1] = keyHeight * 3 / 2 + 25 + 10+ viewHeight/2;
        rowCenters[2] = keyHeight * 5 / 2 + 25 + 10 + 10+ viewHeight/2;
        rowCenters[3] = keyHeight * 7 / 2 + 25 + 10 + 10 + 10+ viewHeight/2;

        initialized = true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawKeys(Canvas canvas) {

        // Key backgrounds are black rounded rectangles: columns start at x 10, keyWidth+20 and
        // 2·keyWidth+30, and rows start at viewHeight/2 plus 10, 20, 30 or 40 plus whole multiples
        // of keyHeight. selectKey tests the same rectangles, so both must change together.
        paint.setColor(Color.BLACK);
        // 绘制按钮背景
        canvas.drawRoundRect(new RectF(10, viewHeight/2+10, keyWidth+10, viewHeight/2+10+ keyHeight), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth+20, viewHeight/2+10, keyWidth * 2+20, viewHeight/2+ keyHeight+10), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth * 2+30, viewHeight/2+10, keyWidth * 3+30, viewHeight/2+10+ keyHeight), 10, 10, paint);

        canvas.drawRoundRect(new RectF(10, viewHeight/2+20+ keyHeight, keyWidth+10, viewHeight/2+20+keyHeight * 2), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth+20, viewHeight/2+20+keyHeight, keyWidth * 2+20, viewHeight/2+20+  keyHeight * 2), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth * 2+30, viewHeight/2+20+  keyHeight, keyWidth * 3+30, viewHeight/2+20+  keyHeight * 2), 10, 10, paint);

        canvas.drawRoundRect(new RectF(10, viewHeight/2+30+keyHeight * 2, keyWidth+10, viewHeight/2+30+  keyHeight * 3), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth+20, viewHeight/2+30+  keyHeight * 2, keyWidth * 2+20, viewHeight/2+30+keyHeight * 3), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth * 2+30, viewHeight/2+30+  keyHeight * 2, keyWidth * 3+30, viewHeight/2+30+  keyHeight * 3), 10, 10, paint);

        canvas.drawRoundRect(new RectF(10, viewHeight/2+40+keyHeight * 3, keyWidth+10, viewHeight/2+40+ keyHeight * 4), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth +20, viewHeight/2+40+keyHeight * 3, keyWidth * 2+20, viewHeight/2+40+keyHeight * 4), 10, 10, paint);
        canvas.drawRoundRect(new RectF(keyWidth * 2+30, viewHeight/2+40+keyHeight * 3, keyWidth * 3+30, viewHeight/2+40+keyHeight * 4), 10, 10, paint);

        // 设置数字按钮文字
        paint.setColor(Color.WHITE);
        // The size is 20sp converted to pixels for the display density, and the typeface is loaded
        // from assets on each draw.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(2);
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Digital-7Mono.ttf"));
        canvas.drawText("1", columnCenters[0], rowCenters[0], paint);
        canvas.drawText("2", columnCenters[1], rowCenters[0], paint);
        canvas.drawText("3", columnCenters[2], rowCenters[0], paint);

        canvas.drawText("4", columnCenters[0], rowCenters[1], paint);
        canvas.drawText("5", columnCenters[1], rowCenters[1], paint);
        canvas.drawText("6", columnCenters[2], rowCenters[1], paint);

        canvas.drawText("7", columnCenters[0], rowCenters[2], paint);
        canvas.drawText("8", columnCenters[1], rowCenters[2], paint);
        canvas.drawText("9", columnCenters[2], rowCenters[2], paint);

        // 特殊按钮（删除、0、确认）
        canvas.drawBitmap(deleteIcon, columnCenters[0] - iconWidth / 2 + 10, rowCenters[3] - iconHeight / 2 - 10, paint);

        canvas.drawText("0", columnCenters[1], rowCenters[3], paint);

        canvas.drawBitmap(commitIcon, columnCenters[2] - iconWidth / 2 + 10, rowCenters[3] - iconHeight / 2 - 10, paint);

        // The field is replaced by a new paint for the dividers. onDraw's highlight and the next
        // drawKeys call reuse this object, so color, size and typeface are set again before use.
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.arith_divider));//设置画笔颜色
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(0.8f);

        // Horizontal lines run across the full width at the top of row one and at the bottom edges
        // of rows one to three.
        canvas.drawLine(0, viewHeight/2+10, viewWidth, viewHeight/2+10, paint);
        canvas.drawLine(0, viewHeight/2+10 + keyHeight, viewWidth, viewHeight/2+10+ keyHeight, paint);
        canvas.drawLine(0, viewHeight/2+20+ keyHeight * 2, viewWidth, viewHeight/2+20+keyHeight * 2, paint);
        canvas.drawLine(0, viewHeight/2+30+ keyHeight * 3, viewWidth, viewHeight/2+30+keyHeight * 3, paint);

        // Vertical lines follow the right edges of the first and second columns, from the keyboard
        // top to the view bottom.
        canvas.drawLine(10 + keyWidth, viewHeight/2+10, 10 + keyWidth, viewHeight, paint);
        canvas.drawLine(20 + keyWidth * 2, viewHeight/2+10, 20 + keyWidth * 2, viewHeight, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        boolean handle = true;

        // Returning true for down, up and cancel tells the framework the view consumes the
        // gesture; other actions return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first means a press that hits no key leaves pressedKey null, so the
                // release fires no callback.
                reset();
                // 记录按键位置
                selectKey(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // 触发按钮回调
                pressState=1;
                invalidate();
                // "delete" maps to onDelete, "commit" maps to onCommit, and any digit maps to
                // onKey.
                if (listener != null&&pressedKey!=null) {
                    if (pressedKey.equals("delete"))
                        listener.onDelete();
                    else if (pressedKey.equals("commit"))
                        listener.onCommit();
                    else
                        listener.onKey(pressedKey);
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the press without calling the listener.
                reset();
                break;

            default:
                handle = false;
        }
        return handle;
    }
    /**
     * Returns the press fields to "no key", so onDraw's highlight check fails.
     */
    private void reset() {
        keyCenterX = 0;
        keyCenterY = 0;
        pressedKey = null;
        pressState=-1;
    }
    /**
     * Hit test against the same rectangles that drawKeys paints, with inclusive edges; a point in
     * the 10 px gaps matches nothing. For example, with keyWidth 346.7, x = 360 is past column
     * one's right edge (356.7) and before column two's left edge (366.7), so pressedKey stays
     * null.
     */
    private void selectKey(float x, float y) {
        // This early return skips setting pressState and the redraw, so the state stays -1.
        if (y < viewHeight/2) return; // 忽略键盘区域以外的点击
        if (x >= 10 && x <= 10+keyWidth) { // 第一竖列
            // keyCenterX is set before the row test; if no row matches, keyCenterY stays 0 and the
            // highlight is skipped.
            keyCenterX=columnCenters[0];
            if (y >= viewHeight/2+10 && y <= viewHeight/2+10+keyHeight) { //第一行
                keyCenterY = rowCenters[0];
                // The stored rectangle is what onDraw fills when highlighting this key.
                keyLeft = 10;
                keyTop = viewHeight/2+10;
                keyRight = 10 +keyWidth;
                keyBottom = viewHeight/2+10+keyHeight;
                pressedKey = "1";
            } else if (y >= viewHeight/2+20+keyHeight && y <= viewHeight/2+20+keyHeight * 2) { // 第二行
                keyLeft = 10;
                keyTop = viewHeight/2+20+keyHeight;
                keyRight = 10 + keyWidth;
                keyBottom = viewHeight/2+20+keyHeight * 2;
                keyCenterY = rowCenters[1];
                pressedKey = "4";
            } else if (y >= viewHeight/2+30+keyHeight * 2 && y <= viewHeight/2+30+keyHeight * 3) { // 第三行
                keyLeft = 10;
                keyTop = viewHeight/2+30+  keyHeight * 2;
                keyRight = 10 + keyWidth;
                keyBottom = viewHeight/2+30+  keyHeight * 3;
                keyCenterY = rowCenters[2];
                pressedKey = "7";
            } else if (y >= viewHeight/2+40+keyHeight * 3 && y <= viewHeight/2+40+keyHeight * 4) { // 第四行
                keyLeft = 10;
                keyTop = viewHeight/2+40+keyHeight * 3;
                keyRight = 10 + keyWidth;
                keyBottom = viewHeight/2+40+  keyHeight * 4;
                keyCenterY = rowCenters[3];
                pressedKey = "delete";
            }

        } else if (x >= 20 + keyWidth && x <= 20+keyWidth * 2) { // 第二竖列
            keyCenterX=columnCenters[1];
            if (y >= viewHeight/2+10 && y <= viewHeight/2+10+keyHeight) { //第一行
                keyLeft = 20 +keyWidth;
                keyTop = viewHeight/2+10;
                keyRight = 20 +  keyWidth * 2;
                keyBottom = viewHeight/2+10+keyHeight;
                keyCenterY = rowCenters[0];
                pressedKey = "2";
            } else if (y >= viewHeight/2+20+keyHeight && y <= viewHeight/2+20+keyHeight * 2) { // 第二行
                keyLeft = 20 + keyWidth;
                keyTop = viewHeight/2+20+keyHeight;
                keyRight = 20 + keyWidth * 2;
                keyBottom = viewHeight/2+20+keyHeight * 2;
                keyCenterY = rowCenters[1];
                pressedKey = "5";
            } else if (y >= viewHeight/2+30+keyHeight * 2 && y <= viewHeight/2+30+keyHeight * 3) { // 第三行
                keyLeft = 20 + keyWidth;
                keyTop = viewHeight/2+30+keyHeight * 2;
                keyRight = 20 + keyWidth * 2;
                keyBottom = viewHeight/2+30+  keyHeight * 3;
                keyCenterY = rowCenters[2];
                pressedKey = "8";
            } else if (y >= viewHeight/2+40+keyHeight * 3 && y <= viewHeight/2+40+keyHeight * 4) { // 第四行
                keyLeft = 20 + keyWidth;
                keyTop = viewHeight/2+40+  keyHeight * 3;
                keyRight = 20 + keyWidth * 2;
                keyBottom = viewHeight/2+40+  keyHeight * 4;
                keyCenterY = rowCenters[3];
                pressedKey = "0";
            }
        } else if (x >= 30 + keyWidth * 2 && x <= 30 + + keyWidth * 3) { // 第三竖列
            keyCenterX=columnCenters[2];
            if (y >= viewHeight/2+10 && y <= viewHeight/2+10+keyHeight) { //第一行
                keyLeft = 30 + + keyWidth * 2;
                keyTop = viewHeight/2+10;
                keyRight = 30 + + keyWidth * 3;
                keyBottom = viewHeight/2+10+keyHeight;
                keyCenterY = rowCenters[0];
                pressedKey = "3";
            } else if (y >= viewHeight/2+20+keyHeight && y <= viewHeight/2+20+keyHeight * 2) { // 第二行
                keyLeft = 30 + + keyWidth * 2;
                keyTop = viewHeight/2+20+keyHeight;
                keyRight = 30 + + keyWidth * 3;
                keyBottom = viewHeight/2+20+keyHeight * 2;
                keyCenterY = rowCenters[1];
                pressedKey = "6";
            } else if (y >= viewHeight/2+30+keyHeight * 2 && y <= viewHeight/2+30+keyHeight * 3) { // 第三行
                keyLeft = 30 + + keyWidth * 2;
                keyTop = viewHeight/2+30+keyHeight * 2;
                keyRight = 30 + + keyWidth * 3;
                keyBottom = viewHeight/2+30+  keyHeight * 3;
                keyCenterY = rowCenters[2];
                pressedKey = "9";
            } else if (y >= viewHeight/2+40+keyHeight * 3 && y <= viewHeight/2+40+keyHeight * 4) { // 第四行
                keyLeft = 30 + + keyWidth * 2;
                keyTop = viewHeight/2+40 + keyHeight * 3;
                keyRight = 30 + + keyWidth * 3;
                keyBottom = viewHeight/2+40+  keyHeight * 4;
                keyCenterY = rowCenters[3];
                pressedKey = "commit";
            }
        }
        // State 0 is set even when no key was hit; the highlight depends on the key position check
        // in onDraw instead.
        pressState=0;
        invalidate();
    }
}
