/*
 * Lets the user pick a city from an alphabetised list with sticky headers and returns it to the
 * caller as the activity result. onCreate reads the selection mode, registers a locale receiver
 * and calls initView. initView shows a blocking progress dialog, starts the background load
 * through loadCities and builds the adapter. The loaded list lands in cityItems and is pushed into
 * the adapter on the UI thread. cityItems stays the full list: search results replace the adapter
 * contents, and closing search or a locale change pushes cityItems back. A tap either returns the
 * item directly or first marks its database row as added.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.adapter.AddCityAdapter;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.HeaderItem;
import com.mellario.linkworldclock.util.CityResources;
import com.mellario.linkworldclock.util.CitySearch;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.wm.common.ad.banner.BannerLayout;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.SelectableAdapter;

import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.activity.BaseActivity;

import org.litepal.crud.DataSupport;

public class AddCityActivity extends BaseActivity {

    /**
     * Receives the built list on the UI thread once the background load finishes; LoadCitiesTask
     * delivers it through CallbackRunnable.
     */
    interface OnCitiesLoadedListener {
        void onCitiesLoaded(List<AddCityItem> addCityItems);
    }

    static final String TAG = AddCityActivity.class.getName();
    private  RecyclerView recyclerView;
    /**
     * Full, header-tagged city list, written by LoadCitiesTask on a worker thread; it is the
     * source for every search and the list restored after search closes or the locale changes.
     */
    List<AddCityItem> cityItems;
    private AddCityAdapter adapter;
    private Toolbar toolbar;
    private SearchView searchView;
    private BannerLayout bannerView;

    /**
     * 0：普通模式（选中后更新数据库中的城市索引信息）
     * 1：简单模式（不需要操作数据库，仅仅返回当前选中的一个城市）
     */
    private int selectMode=0;

    @Override
    public BannerLayout getBannerView() {
        // Found on the first call and cached, so later calls skip the view lookup.
        if (bannerView ==null)
            bannerView = (BannerLayout) findViewById(R.id.ll_banner_container_main);
        return bannerView;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only fires while this activity
     * exists.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads both name arrays so they resolve against the new locale; the adapter is then
            // given the same cityItems again so its rows redraw with the new names.
            CityResources.getInstance().countryNames = CityResources.getStringArray(R.array.cities_country);
            CityResources.getInstance().cityNames = CityResources.getStringArray(R.array.cities_names);
            //切换语言
            if (adapter != null) {
                adapter.updateDataSet(cityItems);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        StatusBarUtil.setColor(this,CityResources.getColor(R.color.toolbar_background_color));
        Intent intent = getIntent();
        if(intent!=null){
            // Defaults to 0 when the extra is absent, and launchForResult sets no extra, so
            // callers using it get the normal mode.
            selectMode =intent.getIntExtra("type",0);
        }
        SelectableAdapter.enableLogs(3);
        registerLocalChangeReceiver();
        // Runs after setContentView because it looks up views from that layout.
        initView();

        showBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_city_toolbar_menu, menu);
        // Search is wired here because the SearchView only exists once the menu is inflated;
        // returning true shows the menu.
        setupSearch(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisteLocalChangeReceiver();
        super.onDestroy();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in setupToolbar, so it acts like Back; super still
        // runs for every item.
        if (item.getItemId() ==  android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupSearch(Menu menu) {
        MenuItem item = menu.findItem(R.id.toolbar_search);
        if (item != null) {
            searchView = (SearchView) item.getActionView();
            // Without an action view there is no search box, and the list stays unfiltered.
            if (searchView == null)
                return;
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke searches the full cityItems rather than the previous results,
                    // so deleting characters widens the match again. The adapter update is posted
                    // to the UI thread, and null results leave the list as it is.
                    CitySearch.search(cityItems, newText, new CitySearch.SearchCallback() {
                        @Override
                        public void onResults(final List<AddCityItem> results) {
                            if (results != null) {
                                Log.d(TAG, "onResult: ");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.updateDataSet(results);
                                    }
                                });
                            }
                        }
                    });
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Restores the full list after filtering; returning false keeps the
                    // SearchView's default close behaviour.
                    adapter.updateDataSet(cityItems);
                    return false;
                }
            });
        }
    }

    private void loadCities(final OnCitiesLoadedListener listener) {
        // Runs LoadCitiesTask on a shared worker pool, so the database and resource work stay off
        // the UI thread.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new LoadCitiesTask(this, listener));
    }

    /**
     * The position is an adapter position that includes header rows; tapping a header only logs
     * it.
     */
    private void onItemClick(int position) {
        final eu.davidea.flexibleadapter.items.IFlexible item = adapter.getItem(position);
        if (item instanceof HeaderItem) {
            HeaderItem header = (HeaderItem) item;
            Log.d(TAG, "onItemClick: " + header.getHeaderId());
        } else if (item instanceof AddCityItem) {
            AddCityItem addCityItem = (AddCityItem) item;
            // In simple mode the item is handed back and the database is left untouched.
            if(selectMode==1){
                Intent intent = new Intent();
                intent.putExtra("SELECTED_CLOCK_ITEM", addCityItem);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }else{
                // Compares the tapped item's name with the combined city-and-country name of each
                // row already added. On a match it shows a toast and finishes without setResult,
                // so the caller gets the default RESULT_CANCELED.
                List<CityIndexItem> cityIndexItems = DataSupport.where("isAlreadyAdd = ?","1").order("cityName asc").find(CityIndexItem.class);
                for(int i=0;i<cityIndexItems.size();i++){
                    if(addCityItem.getCityName().equals(cityIndexItems.get(i).getCityAndCountryName())){
                        ToastUtils.showShort("已经添加了");
                        finish();
                        return;
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("SELECTED_CLOCK_ITEM", addCityItem);
                setResult(RESULT_OK, intent);
                Log.d(TAG, "onItemClick: 点击的是子控件"+addCityItem.getCityName());
                CityIndexItem cityIndexItem = new CityIndexItem();
                cityIndexItem.setAlreadyAdd(true);
                // The blank CityIndexItem carries only the added flag. updateAll writes that flag
                // to every row whose cityAndCountryName equals the tapped name and returns how
                // many rows changed, so 0 means no row matched.
                int updateResult = cityIndexItem.updateAll("cityAndCountryName = ?",addCityItem.getCityName());
                if (updateResult>0){
                    Log.d(TAG, "backToMain: 修改成功");
                }
                finish();
            }
        }
    }



    /**
     * The header id is the first letter of the array entry at the item's index; for example, an
     * entry "oslo" gives "O". An empty entry gives a header with a null id.
     */
    final HeaderItem createHeader(AddCityItem addCityItem, String[] cityNames) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.setHeaderId(firstLetter(cityNames[addCityItem.getIndex()]));
        return headerItem;
    }

    /**
     * Returns null for null or empty input, otherwise the first character upper-cased; for
     * example, "rome" gives "R".
     */
    String firstLetter(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        return source.substring(0, 1).toUpperCase();
    }


    private void initView() {
        setupToolbar();
        // The progress dialog cannot be cancelled by the user; the load callback dismisses it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(CityResources.getString(R.string.please_wait_loading));
        builder.progress(true, 0);
        builder.cancelable(false);
        final MaterialDialog dialog = builder.show();
        // The callback is posted to the UI thread, so it runs only after this method returns and
        // adapter has been assigned below.
        loadCities(new OnCitiesLoadedListener() {
            @Override
            public void onCitiesLoaded(List<AddCityItem> addCityItems) {
                if (adapter != null) {
                    adapter.updateDataSet(addCityItems);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The dismiss is skipped once the activity is finishing or destroyed, when
                        // its window may already be gone.
                        if (AddCityActivity.this.isDestroyed() || AddCityActivity.this.isFinishing()) {
                            // Nothing to do
                        } else {
                            // Dismiss the loading dialog
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(co.tinode.tindroid.R.id.recycler_view);
        // The adapter starts empty and gets its data through updateDataSet. Headers show from the
        // first frame and stick to the top while scrolling.
        adapter = new AddCityAdapter(null);
        adapter.setDisplayHeadersAtStartUp(true);
        adapter.setStickyHeaders(true);
        adapter.addListener(new eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i) {
                TalkingDataSDK.onEvent(AddCityActivity.this,"点击任意一个城市添加完成",0.0,null);
                AddCityActivity.this.onItemClick(i);
                // Returning true tells the adapter the click was handled.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fling takes focus from the search box; returning false still lets the list carry out
        // the fling.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (searchView != null)
                    searchView.clearFocus();
                return false;
            }
        });
        FastScroller fastScroller = (FastScroller) findViewById(R.id.fast_scroller);
        fastScroller.setBubbleAndHandleColor(CityResources.getColor(R.color.header_color));
        adapter.setFastScroller(fastScroller);
    }

    /**
     * The caller receives the chosen item under SELECTED_CLOCK_ITEM with the given request code.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        TalkingDataSDK.onEvent(activity," 右上角的+号",0.0,null);
        activity.startActivityForResult(new Intent(activity,AddCityActivity.class), requestCode);
    }



    private void registerLocalChangeReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, filter);
    }

    private void setupToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        setTitle(R.string.add_city_clock);
        if (getSupportActionBar() != null){
            // The title set above is hidden, so only the up arrow shows in the bar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void unregisteLocalChangeReceiver() {
        if (localeReceiver != null)
            unregisterReceiver(localeReceiver);
    }
}
