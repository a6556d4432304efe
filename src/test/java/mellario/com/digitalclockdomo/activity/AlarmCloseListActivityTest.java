package mellario.com.digitalclockdomo.activity;

import static mellario.com.digitalclockdomo.AlarmTestSupport.dialogOn;
import static mellario.com.digitalclockdomo.AlarmTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.ArithmeticOffActivity;
import mellario.com.digitalclockdomo.activity.alarm_off.CharacterOffActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmCloseListActivityTest {

    @Test
    public void sumsAreChosenWithTheirNumberAndDifficultyAndTriedOut() {
        AlarmCloseListActivity ways = Robolectric.buildActivity(AlarmCloseListActivity.class).setup().get();
        ((RecyclerView) ways.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.item_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(ways).getNextStartedActivityForResult();
        assertEquals(ArithmeticOffActivity.class.getName(), request.intent.getComponent().getClassName());
        ArithmeticOffActivity sums = Robolectric.buildActivity(ArithmeticOffActivity.class, request.intent).setup().get();

        ((ViewGroup) sums.findViewById(R.id.tl_1)).getChildAt(2).performClick();
        sums.onItemSelected(4);
        sums.findViewById(R.id.view_button).performClick();
        idle();
        assertNotNull(dialogOn(sums));
        sums.findViewById(R.id.sure_button).performClick();
        shadowOf(ways).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(sums).getResultIntent());

        Intent chosen = shadowOf(ways).getResultIntent();
        assertEquals(3, chosen.getIntExtra("type", 0));
        assertEquals(R.drawable.ic_calculator_little_white, chosen.getIntExtra("icon", 0));
        AlarmCloseInfo info = chosen.getParcelableExtra("alarm_info");
        assertEquals(5, info.getmAnumber());
        assertEquals(3, info.getmAdiffict());
        assertEquals(3, info.getmType());
    }

    @Test
    public void aTextShorterThanTenCharactersIsRefused() {
        CharacterOffActivity text = Robolectric.buildActivity(CharacterOffActivity.class,
                new Intent().putExtra("type", 5)).setup().get();
        ((EditText) text.findViewById(R.id.edit_text)).setText("too short");

        text.findViewById(R.id.sure_button).performClick();

        assertFalse(text.isFinishing());
    }
}
