/*
 * Holds the settings an animator reads: colors, how many show at once, angle, speed, frame-rate
 * cap, gradient and tile mode, and whether to animate. These come from built-in defaults or from
 * the GradientColorTextView XML attributes. Setters can be chained and record a change only when
 * the value differs, and nothing is announced until apply() calls the single ChangeListener, so
 * several setters trigger one restart. A gradient-mode change also reaches the ModeChangeListener
 * at once, inside setGradientMode, and still counts toward the next apply().
 */
package com.cysano.gradientcolorview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cysano.gradientcolorview.animator.GradientAnimator;

public class GradientConfig {
    private int[] colors;
    private int simultaneousColors;
    private int angle;
    private int speed;
    private int maxFPS;
    private boolean enableAnimation;
    private GradientAnimator.GradientMode gradientMode = GradientAnimator.GradientMode.SINGLE;
    private ChangeListener changeListener;
    private ModeChangeListener modeListener;
    private Shader.TileMode tileMode;
    /**
     * Set by any setter that really changes a value and cleared by apply(); it decides whether
     * apply() notifies.
     */
    private boolean changed;
    {
        // Defaults for the no-argument constructor; loadAttributes keeps the gradientMode and
        // tileMode set here when the XML index is out of range.
        colors = new int[]{Color.BLUE, Color.RED, Color.GREEN};
        simultaneousColors = colors.length;
        angle = 45;
        speed = 1000;
        maxFPS = 24;
        enableAnimation = false;
        gradientMode = GradientAnimator.GradientMode.SINGLE;
        tileMode = Shader.TileMode.MIRROR;
    }

    public GradientConfig(){}

    public GradientConfig(Context context, AttributeSet attrs){
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
        // Integer.MIN_VALUE marks an absent attribute here and for every int read below; with no
        // colors array, rainbow_colors is used instead of the blue, red and green defaults.
        int resId = ta.getResourceId(R.styleable.GradientColorTextView_colors, Integer.MIN_VALUE);
        if(resId != Integer.MIN_VALUE){
            colors = context.getResources().getIntArray(resId);
        }else{
            colors = context.getResources().getIntArray(R.array.rainbow_colors);
        }
        simultaneousColors = ta.getInt(R.styleable.GradientColorTextView_simultaneousColors, Integer.MIN_VALUE);
        angle = ta.getInt(R.styleable.GradientColorTextView_angle, Integer.MIN_VALUE);
        speed = ta.getInt(R.styleable.GradientColorTextView_speed, Integer.MIN_VALUE);
        maxFPS = ta.getInt(R.styleable.GradientColorTextView_maxFPS, Integer.MIN_VALUE);
        final int gradientModeIndex = ta.getInt(R.styleable.GradientColorTextView_gradientMode, Integer.MIN_VALUE);
        final int tileModeIndex = ta.getInt(R.styleable.GradientColorTextView_tileMode, Integer.MIN_VALUE);
        // Unlike the no-argument default of false, a view inflated from XML animates unless the
        // attribute says otherwise.
        enableAnimation = ta.getBoolean(R.styleable.GradientColorTextView_enableAnimation, true);
        // Missing numbers take the initializer's values, except simultaneousColors, which follows
        // the loaded array's length, so a seven-entry array gives 7.
        if(simultaneousColors == Integer.MIN_VALUE) simultaneousColors = colors.length;
        if(angle == Integer.MIN_VALUE) angle = 45;
        if(speed == Integer.MIN_VALUE) speed = 1000;
        if(maxFPS == Integer.MIN_VALUE) maxFPS = 24;
        if(gradientModeIndex == Integer.MIN_VALUE){
            gradientMode = GradientAnimator.GradientMode.SINGLE;
        }else if(gradientModeIndex >= 0 && gradientModeIndex < GradientAnimator.GradientMode.values().length){
            gradientMode = GradientAnimator.GradientMode.values()[gradientModeIndex];
        }
        if(tileModeIndex == Integer.MIN_VALUE){
            tileMode = Shader.TileMode.MIRROR;
        }else if(tileModeIndex >= 0 && tileModeIndex < Shader.TileMode.values().length){
            tileMode = Shader.TileMode.values()[tileModeIndex];
        }
        ta.recycle();
    }

    public interface ChangeListener{

        void onConfigChanged();
    }

    public interface ModeChangeListener{

        void onGradientModeChanged(GradientConfig conf, GradientAnimator.GradientMode from, GradientAnimator.GradientMode to);
    }

    public GradientConfig setAngle(final int angle){
        if(this.angle != angle) {
            this.angle = angle;
            changed = true;
        }
        return this;
    }

    public GradientConfig setTileMode(final Shader.TileMode mode){
        if(this.tileMode != mode) {
            this.tileMode = mode;
            changed = true;
        }
        return this;
    }

    public GradientConfig setChangeListener(final ChangeListener l){
        this.changeListener = l;
        return this;
    }

    public GradientConfig setModeListener(final ModeChangeListener l){
        this.modeListener = l;
        return this;
    }

    public GradientConfig setGradientMode(final GradientAnimator.GradientMode mode){
        if(gradientMode != mode){
            final GradientAnimator.GradientMode old = gradientMode;
            this.gradientMode = mode;
            // The listener runs before changed is set and before this method returns, and
            // getGradientMode already gives the new mode, so the listener can build an animator
            // for it.
            if(modeListener != null){
                modeListener.onGradientModeChanged(this, old, mode);
            }
            changed = true;
        }
        return this;
    }

    public GradientConfig setEnableAnimation(final boolean enableAnimation) {
        if(this.enableAnimation != enableAnimation){
            this.enableAnimation = enableAnimation;
            changed = true;
        }
        return this;
    }

    public GradientConfig setColors(final int[] colors){
        // Compares references, so editing the current array in place and passing it back is not a
        // change, and apply() will not restart.
        if(this.colors != colors){
            this.colors = colors;
            changed = true;
        }
        return this;
    }

    /**
     * Clears the flag even when no listener is set, so those changes are never announced. For
     * example, setAngle(45) on the defaults leaves changed false and apply() does nothing, while
     * setAngle(30).setSpeed(500).apply() notifies once.
     */
    public void apply(){
        if(changed && changeListener != null){
            changeListener.onConfigChanged();
        }
        changed = false;
    }

    public int getAngle() {
        return angle;
    }

    public GradientConfig setMaxFPS(final int fps){
        if(maxFPS != fps) {
            maxFPS = fps;
            changed = true;
        }
        return this;
    }

    public GradientConfig setSimultaneousColors(final int simultaneousColor){
        if(this.simultaneousColors != simultaneousColor) {
            this.simultaneousColors = simultaneousColor;
            changed = true;
        }
        return this;
    }

    public int[] getColors() {
        return colors;
    }

    public GradientConfig setSpeed(final int speed){
        if(this.speed != speed) {
            this.speed = speed;
            changed = true;
        }
        return this;
    }

    public GradientAnimator.GradientMode getGradientMode() {
        return gradientMode;
    }

    public int getMaxFPS() {
        return maxFPS;
    }

    public int getSimultaneousColors() {
        return simultaneousColors;
    }

    public int getSpeed() {
        return speed;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

}
