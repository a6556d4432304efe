package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;

import java.io.File;
import java.io.InputStream;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingMoreActivityTest {

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        File cache = new File(FileUtil.getCachePath());
        File picture = new File(cache, "digitalTheme/Brackground1.jpg");
        assertTrue(picture.getParentFile().mkdirs() && picture.createNewFile());
        SettingMoreActivity activity = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();

        activity.findViewById(R.id.rlt_clean).performClick();

        assertFalse(picture.exists());
        assertFalse(cache.exists());
        assertEquals(activity.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqOpensTheBundledPage() throws Exception {
        SettingMoreActivity activity = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();

        activity.findViewById(R.id.rlt_faq).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyWebActivity.class.getName(), page.getComponent().getClassName());
        PrivacyPolicyWebActivity web = Robolectric.buildActivity(PrivacyPolicyWebActivity.class, page).setup().get();
        assertEquals("file:///android_asset/faq.html", shadowOf((WebView) web.findViewById(com.cysano.common.R.id.web_view)).getLastLoadedUrl());
        try (InputStream faq = activity.getAssets().open("faq.html")) {
            assertTrue(new String(faq.readAllBytes(), "UTF-8").contains("<h1>FAQ</h1>"));
        }
    }
}
