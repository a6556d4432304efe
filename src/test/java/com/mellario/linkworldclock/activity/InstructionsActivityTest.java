package com.mellario.linkworldclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    /** The page the VIP screen opens: numbered notes, a rating link in the bottom text, a close button. */
    @Test
    public void theInstructionsPageShowsItsNotesAndRatingLinkAndCloses() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.vipBuyExplain).performClick();
        Intent opened = shadowOf(vip).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), opened.getComponent().getClassName());
        InstructionsActivity page = Robolectric.buildActivity(InstructionsActivity.class, opened).setup().get();
        assertEquals("1、A subscription removes all ads and unlocks every skin and clock style.",
                ((TextView) page.findViewById(R.id.explanText_1)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.explanText_4)).getText().toString().startsWith("4、"));

        CharSequence bottom = ((TextView) page.findViewById(R.id.tv_buttom)).getText();
        ClickableSpan[] links = ((Spanned) bottom).getSpans(0, bottom.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("rate the app", bottom.subSequence(((Spanned) bottom).getSpanStart(links[0]),
                ((Spanned) bottom).getSpanEnd(links[0])).toString());

        page.findViewById(R.id.finishbtn).performClick();
        assertTrue(page.isFinishing());
    }
}
