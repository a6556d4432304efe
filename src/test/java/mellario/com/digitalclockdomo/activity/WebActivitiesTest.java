package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivitiesTest {

    @Test
    public void privacyPolicyAndGivenPagesLoadTheirAddress() {
        Activity settings = Robolectric.setupActivity(Activity.class);
        AdWebActivity.start(settings);
        AdWebActivity policy = Robolectric.buildActivity(AdWebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("https://www.apps.example/moreapps/privacy_policy/policy_en.html",
                shadowOf((WebView) policy.findViewById(R.id.ad_web)).getLastLoadedUrl());
        assertEquals("Privacy policy", ((TextView) policy.findViewById(R.id.titleText)).getText().toString());
        policy.findViewById(R.id.adWebBack).performClick();
        assertTrue(policy.isFinishing());

        Intent page = new Intent(settings, BaseWebViewActivity.class)
                .putExtra("webUrl", "https://www.clockapp.example/protocol/digitalclock/protocol_en.html")
                .putExtra("title", "User agreement");
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, page).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) web.findViewById(R.id.rl_info)).getChildAt(0);
        WebView view = (WebView) frame.getChildAt(0);
        assertEquals("https://www.clockapp.example/protocol/digitalclock/protocol_en.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("User agreement", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
