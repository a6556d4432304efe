package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.cysano.gradientcolorview.view.GradientColorImageView;


import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameAnimationTest {

    /**
     * The charging battery: a frame every 600 ms, held while paused, and on restart the
     * animation goes on from the frame it was held at.
     */
    @Test
    public void pausedAnimationResumesAtTheHeldFrame() {
        Application app = RuntimeEnvironment.getApplication();
        int[] frames = ResourceUtil.getArrayId(app, R.array.power_images);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradientColorImageView view = new GradientColorImageView(activity);
        activity.setContentView(view);

        FrameAnimation animation = new FrameAnimation(view, frames, 600, true);
        assertNull(view.getDrawable());
        advance(600);
        assertFrame(frames[0], view);
        advance(600);
        assertFrame(frames[1], view);

        animation.pauseAnimation();
        advance(3000);
        assertFrame(frames[1], view);

        animation.restartAnimation();
        advance(600);
        assertFrame(frames[2], view);
        advance(600 * 3);
        assertFrame(frames[0], view);

        // paused and restarted again before its next frame, it still goes on one frame at a time
        animation.pauseAnimation();
        animation.restartAnimation();
        advance(600);
        assertFrame(frames[1], view);
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void assertFrame(int resId, GradientColorImageView view) {
        assertEquals(ContextCompat.getDrawable(view.getContext(), resId).getConstantState(),
                view.getDrawable().getConstantState());
    }
}
