/*
 * Lists the preset simulation themes from DigitalThemeManager in a RecyclerView grid through
 * MyAdapter and records the user's choice. Picking an item saves its position and a "false"
 * digitalOrClockKey value, then posts "NOTIFICATION_SIMULATION_SELECTED". From onCreateView until
 * onDestroy the fragment also listens for "NOTIFICATION_LED_CLOCK_SELECTED", and it clears the
 * highlighted item when the digital theme is active. initView must run before getListData and
 * before the observer can fire, since both use myAdapter.
 */
package mellario.com.digitalclockdomo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

public class SimulationFragment extends Fragment {
    private static final String TAG = SimulationFragment.class.getSimpleName();

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false tells the Handler the message was not consumed, so the Handler's own
            // handleMessage also runs.
            Bundle bundle = msg.getData();
            if (bundle == null) return false;
            if (msg.what == 1){
                bundle.getParcelableArrayList("data");
            }
            return false;
        }
    });

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private static final String ARG_SECTION_NUMBER = "section_number";

    private void getListData() {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        // Does nothing when called before initView has made the adapter, or when the manager has
        // no list.
        if (myAdapter != null && presetSimulationThemes!=null) {
            myAdapter.updateAll(presetSimulationThemes);
        }
    }

    private void initView(View view) {
        // Uses two columns when StatusBarUtils.isShuPing() returns true and three otherwise; the
        // count is fixed when the view is built.
        int spanCount = StatusBarUtils.isShuPing() ? 2 : 3;
        GridLayoutManager gl = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(gl);
        // The adapter starts with no data; getListData at the end of initView fills it.
        myAdapter = new MyAdapter(getActivity(), null, MyAdapter.ITEM_TYPE_SIMULATION);
        // The VIP flag is read once here, so later changes reach the adapter only when the view is
        // rebuilt.
        myAdapter.setVip(GlobalConfigure.getInstance().isVIP());
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Both preferences are written before the notification is posted, so an observer
                // that reads them on the notification sees the new selection.
                SharePreferenceUtil.putInt(Constants.SELECTED_SIMULATION_POSITION, position);
                AppPrefs.putString(AppPrefs.digitalOrClockKey, "false");
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SIMULATION_SELECTED");
            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onFooterSelected(int position) {

            }

            @Override
            public void onAddImageClick() {

            }

            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean enableAnimation, int angle, int speed, int[] colors, int position) {

            }
        });
        // The stored position is highlighted only in simulation mode; in digital mode no selection
        // is set here.
        if(!GlobalConfigure.getInstance().isDigitalTheme()) {
            int position = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            myAdapter.setSelectedItem(position);
        }
        getListData();
    }

    public static SimulationFragment newInstance(int sectionNumber) {
        SimulationFragment fragment = new SimulationFragment();
        Bundle args = new Bundle();
        // The section number is kept in the argument bundle, which survives fragment re-creation.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_skin, container, false);
        initView(rootView);
        // Registered after initView so that myAdapter exists when the observer runs; onDestroy
        // removes it with the same key and instance.
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        Log.v("=====SiFragment====", "onCreateView");
        return rootView;
    }

    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();
            // A switch to the LED clock sets the selected item to -1, which matches no list
            // position; otherwise the selection is left alone.
            if (isDigital) {
                myAdapter.setSelectedItem(-1);
            }
        }
    };

    @Override
    public void onDestroy() {
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        super.onDestroy();
    }

}
