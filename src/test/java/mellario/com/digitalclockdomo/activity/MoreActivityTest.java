package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.MoreItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class MoreActivityTest {

    private static RecyclerView grid(MoreActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 3000);
        return grid;
    }

    private static String title(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_zh_title)).getText().toString();
    }

    @Test
    public void moreListsTheFeaturesAndOpensEach() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView grid = grid(activity);

        assertEquals(DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS.length; i++) {
            assertEquals(activity.getString(DefaultMoreItemConstant.ZH_TITLE[i]), title(grid, i));
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS[i],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void dragReorderIsKeptAndLeadsTheBottomTabs() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        String timer = activity.getString(DefaultMoreItemConstant.ZH_TITLE[6]);
        // a drag of the timer to the top swaps it with each item it passes
        for (int position = 6; position > 0; position--) {
            activity.move(position, position - 1);
        }

        List<String> tabs = new ArrayList<>();
        for (MoreItem item : DataSupport.order("index asc").find(MoreItem.class).subList(0, 4)) {
            tabs.add(item.getTargetActivityClass());
        }
        String[] targets = DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS;
        assertEquals(java.util.Arrays.asList(targets[6], targets[0], targets[1], targets[2]), tabs);

        RecyclerView again = grid(Robolectric.buildActivity(MoreActivity.class).setup().get());
        assertEquals(timer, title(again, 0));
        assertEquals(activity.getString(DefaultMoreItemConstant.ZH_TITLE[5]), title(again, 6));
    }
}
