/*
 * Shows the user's saved world clocks as swipeable pages in portrait and as city markers carrying
 * local time on a map in landscape. applyOrientation builds the layout at creation and again on
 * each configuration change: the portrait path wires the pager and reloads ClockItem rows through
 * LitePal, and the landscape path builds a Baidu or Google map view and adds one marker per stored
 * city. The useBaiduMap flag is set from Google Play services availability at creation and is
 * flipped by the map switch button, and every marker method reads it to pick the map API. Results
 * from the add-city screen (request 1001) and the menu screen (request 1002) add or rebuild pages.
 * Background TimeEvents redraw the markers when the hour changes, and a locale broadcast reloads
 * the localized city names and rebuilds the pages.
 */
package com.mellario.linkworldclock.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.cysano.common.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.OnFlingListener;
import com.mellario.linkworldclock.adapter.ClockPagerAdapter;
import com.mellario.linkworldclock.bean.CityItem;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.fragment.ClockFragment;
import com.mellario.linkworldclock.util.BitmapUtil;
import com.mellario.linkworldclock.util.DaylightUtil;
import com.mellario.linkworldclock.util.DeviceUtil;
import com.mellario.linkworldclock.util.PrefUtil;
import com.mellario.linkworldclock.util.ResUtil;
import com.mellario.linkworldclock.view.ClockMarkView;
import com.mellario.linkworldclock.view.MyViewPager;

import eu.davidea.a.b_2;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.googleioclock.event.ClockEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeEvent;
import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Handles clicks and Google map readiness; onMapReady stores the map that addGoogleMarker later
 * draws on.
 */
public class WorldMainActivity extends BaseActivity implements View.OnClickListener, GoogleMap.a_2, OnMapReadyCallback {

    private static final String TAG = WorldMainActivity.class.getName();


    /**
     * Null until the first portrait layout runs initViews; the landscape path never assigns it, so
     * portrait-only code checks it first.
     */
    private MyViewPager viewPager;


    public LinearLayout mainContainer;


    /**
     * Holds the clock fragments in page order; its count before an add becomes the new item's
     * showIndex in addClockFragment.
     */
    private ClockPagerAdapter pagerAdapter;


    private TextView emptyView;

    /**
     * 布局配置
     */
    private LinearLayout.LayoutParams mapLayoutParams;

    /**
     * 同步当前选中的位置
     */
    private int currentPage;
    /**
     * 谷歌地图对象
     */
    private GoogleMap googleMap;
    /**
     * Created in switchToGoogleMap and removed from the container after the fade in
     * switchToBaiduMap.
     */
    private com.google.android.gms.maps.MapView googleMapView;


    /**
     * Reloads the city country and name arrays into the ResUtil singleton for the new locale, then
     * rebuilds every page from the database so the pages show the new strings.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ResUtil.getInstance().cityCountries = ResUtil.getStringArray(R.array.cities_country);
            ResUtil.getInstance().cityNames = ResUtil.getStringArray(R.array.cities_names);
            if (viewPager != null) {
                int currentIndex = viewPager.getCurrentItem();
                clearFragments();
                // Sorts by showIndex ascending with id breaking ties, the same order restoreClocks
                // uses, so the pages keep the user's arrangement.
                List<ClockItem> clockItems = DataSupport.order("showIndex asc, id asc").find(ClockItem.class);
                if (clockItems != null) {
                    for (int i = 0; i < clockItems.size(); i++) {
                        // addClockFragment rewrites each item's showIndex to its new position, so
                        // this loop also renumbers the stored rows 0, 1, 2 and so on.
                        addClockFragment(clockItems.get(i));
                    }
                }

            }
        }
    };

    private Intent clockServiceIntent;
    private BaiduMap baiduMap;
    private MapView baiduMapView;
    /**
     * Shared city list: restoreClocks fills it in page order, addAllMarkers refills it unordered,
     * and onTimeTick redraws markers from whichever list was loaded last.
     */
    private List<ClockItem> clockItems;
    private LinearLayout bannerContainer;


    /**
     * Registered once in onCreate and unregistered in onDestroy, so locale changes are handled for
     * the activity's whole life, not only while it is visible.
     */
    private void registerLocaleReceiver() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);

        registerReceiver(localeReceiver, filter);

    }

    private void unregisterLocaleReceiver() {
        if (localeReceiver != null) {


            unregisterReceiver(localeReceiver);

        }
    }

    private LinearLayout mapContainer;
    private boolean isLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialized here, before setupMapView or switchToBaiduMap can create a
        // Baidu MapView.
        SDKInitializer.initialize(getApplicationContext());
        b_2.q(10);
        registerLocaleReceiver();
        // One fill-parent LayoutParams object is reused for whichever map view is added to
        // mapContainer.
        mapLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The Google map is the default when Play services report success, and Baidu is used
        // otherwise. The flag must be set before applyOrientation, because the landscape path
        // reads it in setupMapView.
        useBaiduMap = !isGoogleServiceAvailable();
        // onConfigurationChanged calls the same method, so the layout is rebuilt by hand for each
        // orientation.
        applyOrientation(getResources().getConfiguration());
        startClockService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration is limited to the span between onStart and onStop, so time ticks
        // only reach onEventMain while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocaleReceiver();
        // Drops the page-change listener that initViews added.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        // The Baidu MapView needs the activity's lifecycle calls forwarded; onResume, onPause and
        // onSaveInstanceState below do the same.
        if (baiduMapView != null) {
            baiduMapView.onDestroy();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (baiduMapView != null) {
            baiduMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (baiduMapView != null) {
            baiduMapView.onPause();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (baiduMapView != null) {
            baiduMapView.onSaveInstanceState(outState);
        }
    }

    private void startClockService() {
        clockServiceIntent = new Intent(this, LyClockService.class);
        startService(clockServiceIntent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Runs after each portrait setContentView, so every view is looked up again in the new
     * hierarchy, and a new empty adapter is created that restoreClocks must refill.
     */
    private void initViews() {

        mainContainer = (LinearLayout) findViewById(R.id.main_container_world);
        // setPadding takes pixels, so this adds a 25 px bottom inset on devices that DeviceUtil
        // flags.
        if (DeviceUtil.needsBottomPadding()) {
            mainContainer.setPadding(0, 0, 0, 25);
        }


        /**
         * 返回按钮
         */

        backButton = (ImageButton) findViewById(R.id.back_ib);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        /**
         * 添加城市按钮
         */
        ImageButton addButton = (ImageButton) findViewById(R.id.toolbar_add_ib);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back in onActivityResult under request code 1001.
                AddCityActivity.startForResult(WorldMainActivity.this, 1001);
            }
        });

        emptyView = (TextView) findViewById(R.id.empty_tv);

        // ViewPager的实例化
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ClockPagerAdapter(
                getSupportFragmentManager(),
                this);

        viewPager.setAdapter(pagerAdapter);
        // A fling opens the menu screen, whose result arrives under request code 1002; a reverse
        // fling does nothing.
        viewPager.setOnFlingListener(new OnFlingListener() {
            @Override
            public void onFling() {
                MenuActivity.startForResult(WorldMainActivity.this, 1002);
            }

            @Override
            public void onReverseFling() {

            }
        });

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // The cast holds because addClockFragment only ever puts ClockFragment
                    // instances into the adapter.
                    ClockFragment fragment = (ClockFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.onPageClick();
                }
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The indicator observes the adapter, so its dots follow pages as they are added or
        // cleared.
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        updateEmptyView();
    }

    /**
     * Seeds default preferences when they are empty, then loads the stored clocks in display
     * order, adds a page for each, and returns to the page that was selected before the relayout.
     */
    private void restoreClocks() {
        if (TextUtils.isEmpty(PrefUtil.getString(PrefUtil.KEY_OPTION_ENABLED))) {
            PrefUtil.putString(PrefUtil.KEY_OPTION_ENABLED, "false");
        }
        if (TextUtils.isEmpty(PrefUtil.getString(PrefUtil.KEY_TEMPERATURE_UNIT))) {
            // A resource value of "F" stores "F", and any other value stores "C", so the default
            // unit follows the locale's resources.
            if (ResUtil.getString(R.string.temperature_unit).equals("F")) {
                PrefUtil.putString(PrefUtil.KEY_TEMPERATURE_UNIT, "F");
            } else {
                PrefUtil.putString(PrefUtil.KEY_TEMPERATURE_UNIT, "C");
            }

        }
        clockItems = DataSupport.order("showIndex asc, id asc").find(ClockItem.class);
        if (clockItems != null) {
            for (int i = 0; i < clockItems.size(); i++) {
                addClockFragment(clockItems.get(i));
            }
        }
        if (viewPager != null) {
            // currentPage is a field that survives the relayout, so a rotation back to portrait
            // reopens the same city.
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Shows the empty text only when the adapter holds zero pages. emptyView exists only after
     * initViews, so the viewPager check also guards it.
     */
    private void updateEmptyView() {
        if (viewPager != null) {
            int count = pagerAdapter.getCount();
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    //获取城市信息，添加城市
                    CityItem selectClockItem = (CityItem) data.getParcelableExtra("SELECTED_CLOCK_ITEM");
                    if (selectClockItem != null) {
                        int index = selectClockItem.getIndex();
                        String[] coors = getResources().getStringArray(R.array.cities_coor); //经纬度
                        String[] tzIds = getResources().getStringArray(R.array.cities_tz); //时区

                        ClockItem clockItem = new ClockItem(selectClockItem.getIndex(),
                                selectClockItem.getTitle(),
                                coors[index], tzIds[index]);

                        Log.d(TAG, "index: " + selectClockItem.getIndex() + " title: " + selectClockItem.getTitle() + " " + coors[index] + " " + tzIds[index]);
                        // addClockFragment gives the item a showIndex equal to the current page
                        // count and saves it, so the new city is stored last.
                        addClockFragment(clockItem);
                        if (viewPager != null) {
                            // The count is one past the last index; ViewPager clamps it to the
                            // last page, which is the city just added.
                            int currentIndex = pagerAdapter.getCount();
                            viewPager.setCurrentItem(currentIndex);
                        }
                        clockItem.save();
                        if (viewPager.getChildCount() % 2 == 0) {
                            refreshAfterAdd();
                        }
                    }
                }
                break;

            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // The menu reports whether stored clocks changed and which page to show, the
                    // page as a decimal string.
                    boolean needToRefreshData = data.getBooleanExtra("IS_NEED_TO_REFRESH_DATA", false);
                    String selectIndex = data.getStringExtra("SELECT_INDEX");
                    Log.d(TAG, "onActivityResult" + ":" + (needToRefreshData ? "需要刷新" : "不需要刷新"));

                    if (needToRefreshData) { //选择数据有变动

                        // After changes in the menu, every page is removed and rebuilt from the
                        // database so that edits, deletions and reordering appear, then the
                        // requested page is selected.
                        clearFragments();
                        restoreClocks();
                        selectPage(selectIndex);
                        refreshAfterAdd();
                    } else { //没有操作数据  直接选择
                        selectPage(selectIndex);

                    }
                    // Runs on both paths because the menu may have removed every city.
                    updateEmptyView();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshAfterAdd() {
    }

    /**
     * Selects the page whose index is given as text, for example "2" selects the third page. Null
     * or empty text leaves the selection unchanged, and Integer.parseInt throws on text that is
     * not a number.
     */
    private void selectPage(String selectIndex) {
        if (!TextUtils.isEmpty(selectIndex)) {
            int currentIndex = Integer.parseInt(selectIndex);

            Log.d(TAG, "onActivityResult: " + currentIndex + " currentIndex: " + viewPager.getCurrentItem());


            if (viewPager.getCurrentItem() != currentIndex) {
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    /**
     * 删除所有页面
     */
    private void clearFragments() {
        // Removes every fragment the support FragmentManager holds, not only the pager's.
        // commitAllowingStateLoss lets this run after state has been saved, as it can from
        // onActivityResult or the locale broadcast, without an IllegalStateException.
        if (pagerAdapter != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    ft.remove(fragments.get(i));
                }
            }
            ft.commitAllowingStateLoss();
            // Empties the adapter's own list after the transaction is queued, so the next
            // addClockFragment starts from showIndex 0.
            pagerAdapter.clear();
        }


    }

    /**
     * Numbers the item by the current page count before adding it, for example two existing pages
     * give the new item showIndex 2, and saves that so the order persists. The fragment receives
     * the item through its arguments under SELECTED_CLOCK_ITEM.
     */
    private ClockFragment addClockFragment(ClockItem clockItem) {
        if (pagerAdapter != null) {

            clockItem.setShowIndex(pagerAdapter.getCount());
            clockItem.save();


        }
        Bundle args = new Bundle();
        args.putParcelable("SELECTED_CLOCK_ITEM", clockItem);
        ClockFragment clockFragment = new ClockFragment();
        pagerAdapter.addFragment(clockFragment, args);


        updateEmptyView();
        return clockFragment;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
        applyOrientation(newConfig);

    }


    /**
     * Both branches inflate the same layout resource. Portrait wires the pager and reloads the
     * clocks, and landscape builds the map and its markers. isLandscape records the last branch so
     * that a return to portrait calls super.onResume once and clears the flag.
     */
    private void applyOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)  //竖 屏
        {
            setContentView(R.layout.activity_main_world);
            StatusBarUtil.setColor(this, ResUtil.getColor(R.color.toolbar_background_color));
            initViews();
            if (isLandscape) {
                //竖屏
                super.onResume();
                isLandscape = false;
            }
            restoreClocks();
            Log.d(TAG, " -- onConfigurationChanged  可以在竖屏方向 to do something");
        } else {
            //横 屏
            isLandscape = true;
            // Clearing the cached banner container makes getBannerViewContainer look it up again
            // in the newly inflated hierarchy.
            bannerContainer = null;
            setContentView(R.layout.activity_main_world);
            StatusBarUtil.setColor(this, ResUtil.getColor(R.color.toolbar_background_color));
            // The map is built first so baiduMap or googleMap is set before the markers are added;
            // a Google marker is skipped while googleMap is still null.
            setupMapView();
            addAllMarkers();


            Log.d(TAG, " -- onConfigurationChanged  可以在横屏方向 to do something");

        }
    }

    /**
     * 获取所有数据并添加到地图
     */
    private void addAllMarkers() {
        // Loads every stored city in no particular order and replaces clockItems, which onTimeTick
        // reuses; with no rows both loops add nothing.
        clockItems = DataSupport.findAll(ClockItem.class);
        if (useBaiduMap) {
            for (ClockItem item : clockItems) {
                addBaiduMarker(item);
            }
        } else {
            for (ClockItem item : clockItems) {
                addGoogleMarker(item);
            }
        }
    }

    /**
     * Skips cities with empty coordinates. The DaylightUtil callback draws a ClockMarkView with
     * the city name, a day or night skin taken from isDaylight, and the city's time, renders it to
     * a bitmap, and places it at the parsed latitude and longitude.
     */
    private void addGoogleMarker(final ClockItem clockItem) {
        if (clockItem != null && !TextUtils.isEmpty(clockItem.getLatitude())
                && !TextUtils.isEmpty(clockItem.getLongitude())) {
            DaylightUtil.check(clockItem, getTimeOffset(clockItem), new DaylightUtil.Callback() {
                @Override
                public void onResult(boolean success, boolean isDaylight) {
                    final double latitude = Double.parseDouble(clockItem.getLatitude());
                    final double longitude = Double.parseDouble(clockItem.getLongitude());
                    final String cityName = clockItem.getCityName();
                    ClockMarkView markView = new ClockMarkView(WorldMainActivity.this, null);


                    markView.setCityName(cityName);
                    markView.setSkin(isDaylight);
                    TimeEvent timeEvent = TimeEvent.getInstance();
                    String timeOffset = getTimeOffset(clockItem);
                    Log.d(TAG, "addBaiduClockMarkView: " + timeOffset);

                    // An empty offset keeps the device time; otherwise the time is shifted by the
                    // hour difference, for example "7.0" moves it seven hours ahead.
                    timeEvent = TextUtils.isEmpty(timeOffset) ? timeEvent : timeEvent.offsetBy(Double.parseDouble(timeOffset));


                    markView.setTime(
                            timeEvent
                    );
                    final com.google.android.gms.maps.model.BitmapDescriptor bitmap = com.google.android.gms.maps.model.BitmapDescriptorFactory
                            .fromBitmap(BitmapUtil.fromView(markView));
                    if (googleMap != null && bitmap != null) {
                        // The marker is added through runOnUiThread, so the map is touched on the
                        // main thread whichever thread runs the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                        .position(new LatLng(latitude, longitude))
                                        .icon(bitmap));
                            }
                        });

                    }
                }
            });


        }

    }

    /**
     * Any message removes the Baidu view from the container and destroys it. switchToGoogleMap
     * posts one 500 ms later, so the Google view is already in place when the Baidu view goes.
     */
    private Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (baiduMapView != null) {
                baiduMapView.setVisibility(View.GONE);
                if (mapContainer != null) {
                    mapContainer.removeView(baiduMapView);
                }
                baiduMapView.onDestroy();
            }
        }
    };


    private Button mapChangeButton;

    /**
     * The switch button is shown only when Play services are available, and its text names the map
     * the user would switch to. On the Baidu path the view is added, given onCreate and onResume,
     * and zoomed to level 1 so the whole world is visible.
     */
    private void setupMapView() {
        mapContainer = (LinearLayout) findViewById(R.id.map_container);


        mapChangeButton = (Button) findViewById(R.id.map_change_button);


        mapChangeButton.setVisibility(isGoogleServiceAvailable() ? View.VISIBLE : View.GONE);
        mapChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch sets the button text to the other map before switching; the switch
                // methods flip useBaiduMap.
                if (useBaiduMap) {
                    mapChangeButton.setText(ResUtil.getString(R.string.to_baidu));
                    switchToGoogleMap();
                } else {
                    mapChangeButton.setText(ResUtil.getString(R.string.to_google));
                    switchToBaiduMap();
                }
            }
        });

        mapChangeButton.setText(ResUtil.getString(useBaiduMap ? R.string.to_google : R.string.to_baidu));

        if (useBaiduMap) {
            baiduMapView = new MapView(this);
            mapContainer.addView(baiduMapView, mapLayoutParams);
            baiduMapView.onCreate(this, null);
            baiduMapView.onResume();

            baiduMap = baiduMapView.getMap();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(1));

        } else {
            switchToGoogleMap();
        }
    }

    /**
     * Same flow as addGoogleMarker, but the overlay is added to the Baidu map directly inside the
     * DaylightUtil callback.
     */
    private void addBaiduMarker(final ClockItem clockItem) {
        if (clockItem != null && !TextUtils.isEmpty(clockItem.getLatitude())
                && !TextUtils.isEmpty(clockItem.getLongitude())) {
            DaylightUtil.check(clockItem, getTimeOffset(clockItem), new DaylightUtil.Callback() {
                @Override
                public void onResult(boolean success, boolean isDaylight) {
                    double latitude = Double.parseDouble(clockItem.getLatitude());
                    double longitude = Double.parseDouble(clockItem.getLongitude());
                    String cityName = clockItem.getCityName();
                    com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(latitude, longitude);

                    ClockMarkView markView = new ClockMarkView(WorldMainActivity.this, null);
                    markView.setCityName(cityName);
                    markView.setSkin(isDaylight);
                    TimeEvent timeEvent = TimeEvent.getInstance();
                    String timeOffset = getTimeOffset(clockItem);
                    Log.d(TAG, "addBaiduClockMarkView: " + timeOffset);
                    timeEvent = TextUtils.isEmpty(timeOffset) ? timeEvent : timeEvent.offsetBy(Double.parseDouble(timeOffset));

                    markView.setTime(
                            timeEvent
                    );
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtil.fromView(markView));
                    MarkerOptions options = new MarkerOptions().position(ll).icon(bitmap);
                    if (baiduMap != null) {
                        baiduMap.addOverlay(options);

                    }
                }
            });


        }

    }


    /**
     * Hour of day from the last tick, 0 to 23, compared in onTimeTick.
     */
    private int lastMapState = 0;

    /**
     * EventBus 在子线程中实例化控件进行广播
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMain(ClockEvent eventMessage) {
        // Subscribed in BACKGROUND mode, so events posted from the main thread are delivered on an
        // EventBus background thread.
        if (eventMessage != null && eventMessage instanceof TimeEvent) {
            onTimeTick((TimeEvent) eventMessage);
        }
    }


    /**
     * Rebuilds the markers only when the hour changes, for example from 13 to 14, so day and night
     * skins follow the hour. The hour is tens times ten plus units, for example digits 1 and 4
     * give 14.
     */
    private void onTimeTick(TimeEvent event) {
        //监听时间改变的广播，为月亮或者太阳变化
        int nowState = event.getHourTens() * 10 + event.getHourUnits();
        if (nowState != lastMapState) {
            if (clockItems == null || clockItems.size() == 0) {
                // The early return skips the update of lastMapState, so the hour still counts as
                // changed on the next tick.
                return;
            }
            if (baiduMap != null)
                baiduMap.clear();
            if (useBaiduMap) {

                for (ClockItem item : clockItems) {
                    addBaiduMarker(item);
                }
            } else {
                for (ClockItem item : clockItems) {
                    addGoogleMarker(item);
                }
            }

        }
        lastMapState = nowState;

    }

    /**
     * Returns the hours between the city's stored offset and the device's current zone as a
     * decimal string. Callers parse it back for the marker time and also pass it to
     * DaylightUtil.check.
     */
    private String getTimeOffset(ClockItem clockItem) {
        String mTimeOffset = "";
        if (clockItem != null && !TextUtils.isEmpty(clockItem.getOffset())) {
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            // The current offset includes daylight saving. Example: city offset "8" and a device at UTC+1
            // (3600000 ms) gives 1.0 here and returns "7.0". A missing offset returns "", and
            // callers then keep the device time.
            double curTimeZone = timeZone.getOffset(System.currentTimeMillis()) * 1.0 / 3600 / 1000;
            mTimeOffset = Double.parseDouble(clockItem.getOffset()) - curTimeZone + "";


        }
        return mTimeOffset;
    }


    /**
     * Builds and adds a new Baidu view, fades the Google view out over 500 ms and then removes it,
     * and redraws every marker. useBaiduMap is set to true before addAllMarkers so the markers go
     * onto the Baidu map.
     */
    private void switchToBaiduMap() {
        if (googleMap != null && googleMap.a() != null) {
            baiduMapView = new MapView(this);
        } else {
            baiduMapView = new MapView(this);
        }
        useBaiduMap = true;
        baiduMapView.onCreate(this, null);
        baiduMapView.onResume();
        baiduMap = baiduMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(1));
        mapContainer.addView(baiduMapView, mapLayoutParams);

        googleMapView.animate().alpha(0f).setDuration(500).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The null check runs when the fade ends, 500 ms after the switch.
                        if (googleMapView != null) {
                            googleMapView.setVisibility(View.GONE);
                            mapContainer.removeView(googleMapView);
                            googleMapView.b();
                        }
                    }
                });
        mapChangeButton.setText(getResources().getString(R.string.to_google));
        addAllMarkers();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the ready map; until this runs, addGoogleMarker adds nothing.
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            this.googleMap.a(this);

        }
    }

    @Override
    public void b_() {

    }

    private boolean useBaiduMap = true;

    /**
     * Does nothing unless Play services are available. Otherwise it adds a new Google MapView,
     * requests the map asynchronously through onMapReady, schedules the Baidu view's removal 500
     * ms later through mapHandler, and redraws the markers.
     */
    private void switchToGoogleMap() {
        if (isGoogleServiceAvailable()) {
            useBaiduMap = false;
            googleMapView = new com.google.android.gms.maps.MapView(this,
                    new GoogleMapOptions());
            googleMapView.a((Bundle) null);
            googleMapView.a();

            mapContainer.addView(googleMapView, mapLayoutParams);
            googleMapView.getMapAsync(this);

            // 延迟移除百度地图
            mapHandler.sendEmptyMessageDelayed(0, 500);

            addAllMarkers();
        }

    }

    private boolean isGoogleServiceAvailable() {
        // MapsInitializer.initialize returns a ConnectionResult code, and only SUCCESS counts as
        // available; the check runs again at every call.
        switch (MapsInitializer.initialize(this)) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Looked up once and cached; the landscape branch of applyOrientation clears the cache after a
     * relayout.
     */
    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerContainer == null) {
            bannerContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return bannerContainer;
    }

    /**
     * Launches this screen from any activity with an explicit intent and no extras.
     */
    public static void startWorldMain(final Activity activity) {
        activity.startActivity(
                new Intent(activity, WorldMainActivity.class));
    }


    ImageButton backButton;
}
