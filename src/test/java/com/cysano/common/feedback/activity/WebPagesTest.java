package com.cysano.common.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cysano.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theQuestionnaireLoadsItsAddressAndIsMarkedSeen() {
        Activity settings = Robolectric.setupActivity(Activity.class);
        assertFalse(WenJuanActivity.isCurrentVersionQuestionnaire(settings));
        WenJuanActivity.present(settings, "https://questionnaire.example/s/1");
        Intent questionnaire = shadowOf(settings).getNextStartedActivity();
        WenJuanActivity wenJuan = Robolectric.buildActivity(WenJuanActivity.class, questionnaire).setup().get();
        assertEquals("https://questionnaire.example/s/1",
                shadowOf((WebView) wenJuan.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(WenJuanActivity.isCurrentVersionQuestionnaire(settings));
    }
}
