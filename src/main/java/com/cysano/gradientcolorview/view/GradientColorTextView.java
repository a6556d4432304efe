/*
 * Fills the text with a gradient. setShader2 builds an Android shader from a linear, radial or
 * sweep spec and installs it on the text paint. setColor and the animator route plain colors to
 * the text color and, during animation, to a centred shadow of the same color. attachAnimator
 * snapshots the paint shader, shadow and text colors and detachAnimator puts them back. A detach
 * with no attach before it clears the shader and the shadow. Constructors that take attributes
 * also load a typeface named by the customFont attribute.
 */
package com.cysano.gradientcolorview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.R;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.spec.GradientSpec;
import com.cysano.gradientcolorview.spec.LinearGradientSpec;
import com.cysano.gradientcolorview.spec.RadialGradientSpec;
import com.cysano.gradientcolorview.spec.SweepGradientSpec;

import java.lang.ref.WeakReference;

public class GradientColorTextView extends TextView implements GradientTarget<TextView> {

    private static final String TAG = GradientColorTextView.class.getCanonicalName();

    /**
     * Radius of the colored shadow drawn during animation, separate from the shadow the platform
     * draws; getShadowRadius returns this value.
     */
    private float shadowRadius = 0f;

    private Shader savedShader;
    private float savedShadowDx;
    private float savedShadowDy;
    /**
     * Stays 0 until attachAnimator runs, so a detach without an attach removes the shadow.
     */
    private float savedShadowRadius = 0f;
    private int savedShadowColor;
    /**
     * Null until attach, in which case detach leaves the text color as it is.
     */
    private ColorStateList savedTextColors;


    public GradientColorTextView(Context context) {
        super(context);
        setup(new GradientConfig());
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(new GradientConfig(context, attrs));
        // Font loading needs the attribute set, so the context-only constructor does not load one.
        FontLoader.loadCustomFont(this, attrs);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(new GradientConfig(context, attrs));
        FontLoader.loadCustomFont(this, attrs);
    }

    public static final class FontLoader {
        public static void loadCustomFont(TextView target, AttributeSet attributeSet) {
            // Index 0 of the TypedArray matches this single entry.
            int[] attrsArray = {R.attr.customFont};
            TypedArray ta = target.getContext().obtainStyledAttributes(attributeSet, attrsArray);
            String fontPath = ta.getString(0);
            // Recycled once the string has been read out, before the font is loaded.
            ta.recycle();
            if (fontPath != null) {
                AssetManager assets = target.getContext().getAssets();
                // Paths resolve under the assets fonts folder, so a customFont of "a.ttf" loads
                // fonts/a.ttf.
                StringBuilder sb = new StringBuilder().append("fonts/").append(fontPath);
                target.setTypeface(Typeface.createFromAsset(assets, sb.toString()));
            }
        }
    }

    //////////////
    // PUBLIC
    //////////////
    public void setup(GradientConfig config) {
    }

    @Override
    public float getShadowRadius() {
        // Returns the animation radius, not the platform's; attachAnimator calls
        // super.getShadowRadius() to save the platform value.
        return shadowRadius;
    }

    //////////////
    // RECEIVERS
    //////////////
    @Override
    public void setColor(int color) {
        // While a shader is installed on the paint, the shader rather than this color fills the
        // text.
        this.setTextColor(color);
        Log.d(TAG, "onSingleColor");
    }

    @Override
    public void setAnimator(ObjectAnimator animator) {
        // The ObjectAnimator drives setTextColor, and the listener copies each value into a shadow
        // with zero offset so the glow follows the text color.
        animator.setPropertyName("textColor");
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast requires the animator to produce Integer values, as an ARGB int
                // animator does; any other value type throws ClassCastException.
                int color = (Integer) animation.getAnimatedValue();
                // With the default radius of 0 the platform draws no shadow, so only
                // setShadowRadius makes the glow visible.
                setShadowLayer(shadowRadius, 0f, 0f, color);
            }
        });
    }

    @Override
    public void attachAnimator(GradientAnimator animator) {
        new WeakReference<>(animator);
        // Snapshots the state that setShader2, setColor and the update listener overwrite, for
        // detachAnimator to restore.
        savedShader = getPaint().getShader();
        savedShadowColor = getShadowColor();
        savedShadowDx = getShadowDx();
        savedShadowDy = getShadowDy();
        // super is needed because this class's getShadowRadius returns the animation radius.
        savedShadowRadius = super.getShadowRadius();
        savedTextColors = getTextColors();
    }

    @Override
    public void setShader2(GradientSpec spec) {
        Shader shader = null;

        // The spec types are separate subclasses of GradientSpec, so at most one of these checks
        // matches.
        if (spec instanceof LinearGradientSpec) {
            LinearGradientSpec linearGradientSpec = (LinearGradientSpec) spec;
            shader = new LinearGradient(linearGradientSpec.getStartX(), linearGradientSpec.getStartY(),
                    linearGradientSpec.getEndX(), linearGradientSpec.getEndY(),
                    linearGradientSpec.getColors(), linearGradientSpec.getPositions(), linearGradientSpec.getTileMode());
        }

        if (spec instanceof RadialGradientSpec) {
            RadialGradientSpec radialGradientSpec = (RadialGradientSpec) spec;
            shader = new RadialGradient(radialGradientSpec.getCenterX(), radialGradientSpec.getCenterY(), radialGradientSpec.getRadius(), radialGradientSpec.getColors(), radialGradientSpec.getPositions(), radialGradientSpec.getTileMode());
        }

        if (spec instanceof SweepGradientSpec) {
            SweepGradientSpec sweepGradientSpec = (SweepGradientSpec) spec;
            shader = new SweepGradient(sweepGradientSpec.getCenterX(), sweepGradientSpec.getCenterY(), sweepGradientSpec.getColors(), sweepGradientSpec.getPositions());
        }

        // A null or unknown spec leaves the current shader in place.
        if (shader != null) {
            getPaint().setShader(shader);
            postInvalidate();
        }
    }

    @Override
    public void detachAnimator(GradientAnimator animator) {
        // The restore order does not matter because the shader, text colors and shadow are
        // independent paint settings.
        if (savedTextColors != null) {
            setTextColor(savedTextColors);
        }
        getPaint().setShader(savedShader);
        // Also removes the colored glow from the update listener when the saved radius was 0.
        setShadowLayer(savedShadowRadius, savedShadowDx, savedShadowDy, savedShadowColor);
    }

    @Override
    public TextView getTargetView() {
        return this;
    }

    public void setShadowRadius(float radius) {
        // Takes effect on the next animation update, not at once.
        this.shadowRadius = radius;
    }

}
