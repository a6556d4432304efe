package com.cysano.gradientcolorview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradientConfigTest {

    @Test
    public void layoutAttributesReachTheConfig() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colors, "@array/default_gradient_colors")
                .addAttribute(R.attr.gradientMode, "radial")
                .build();
        new GradientColorTextView(context, attrs);
        GradientConfig config = new GradientConfig(context, attrs);

        assertArrayEquals(context.getResources().getIntArray(R.array.default_gradient_colors), config.getColors());
        assertEquals(GradientAnimator.GradientMode.RADIAL, config.getGradientMode());
        assertEquals(3, config.getSimultaneousColors());

        GradientConfig plain = new GradientConfig(context, Robolectric.buildAttributeSet().build());
        assertArrayEquals(context.getResources().getIntArray(R.array.rainbow_colors), plain.getColors());
        assertEquals(GradientAnimator.GradientMode.SINGLE, plain.getGradientMode());
    }
}
