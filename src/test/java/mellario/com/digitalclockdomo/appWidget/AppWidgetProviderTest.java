package mellario.com.digitalclockdomo.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.appWidget.service.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppWidgetProviderTest.TextCanvas.class)
public class AppWidgetProviderTest {

    /** Notes each text drawn with the colour of its paint (the widget's picture is drawn text). */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        static final List<String> drawn = new ArrayList<>();

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text + " " + Integer.toHexString(paint.getColor()));
            super.drawText(text, x, y, paint);
        }
    }

    @Test
    public void addedWidgetShowsTheTimeInTheSkinColourAndRedrawsEachSecond() throws Exception {
        FreshInstall.settings();
        Application app = RuntimeEnvironment.getApplication();
        String skin = Integer.toHexString(GlobalConfigure.getInstance().getSkinColor());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        int id = widgets.createWidget(AppWidgetProvider.class, R.layout.widget_layout);
        String after = new SimpleDateFormat("HH:mm").format(new Date());

        ImageView image = widgets.getViewFor(id).findViewById(R.id.widgetImageView);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(TextCanvas.drawn.toString(), TextCanvas.drawn.contains(before + " " + skin)
                || TextCanvas.drawn.contains(after + " " + skin));

        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class).create();
        int drawnBefore = TextCanvas.drawn.size();
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        // two more redraws, each the hours and minutes and then the seconds
        assertTrue(TextCanvas.drawn.toString(), TextCanvas.drawn.size() - drawnBefore >= 4);
        String last = TextCanvas.drawn.get(TextCanvas.drawn.size() - 1);
        assertTrue(last, last.matches(":\\d\\d " + skin));
    }
}
