/*
 * Shows the feature shortcuts stored as MoreItem rows in a two-column staggered grid, loaded by
 * their "index" column, and lets the user long-press and drag items to reorder them. Each drag
 * step swaps two entries in mData and swaps their stored "index" values, so the next load in
 * initData returns the new order. Tapping an item sends analytics events and launches the activity
 * whose class name is stored on the item, and any result that comes back sets this screen's result
 * to RESULT_OK. On first launch a full-screen guide popup appears once the layout is attached, and
 * a stored flag keeps it from appearing again. initUI must assign mRecyclerView before it calls
 * initData, because initData installs the adapter on it.
 */
package mellario.com.digitalclockdomo.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.wm.common.ad.banner.BannerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.MainSpacesItemDecoration;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MoreRecyclerViewAdapter;
import mellario.com.digitalclockdomo.bean.MoreItem;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.litepal.crud.DataSupport;

public class MoreActivity extends BaseActivity {

    /**
     * Shared request code for every item activity started from the grid; onActivityResult does not
     * check it.
     */
    private static final int REQUEST_CODE = 1011;
    private static final String TAG = "MoreActivity";
    private BannerLayout bannerLayout;

    RecyclerView mRecyclerView;
    MoreRecyclerViewAdapter mAdapter;
    List<MoreItem> mData = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Drag is allowed in all four directions because grid neighbours can sit beside or above an
     * item; the swipe flags are 0.
     */
    private ItemTouchHelper.Callback mItemTouchCallBack = new ItemTouchHelper.Callback() {
        boolean isMoved = false;

        /**
         * 判断拖拽的方式
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //上下左右
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT, 0);
        }

        /**
         * 获取到被拖拽的tiem的viewholder
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHodler,
                              RecyclerView.ViewHolder targetViewHolder) {
            // ItemTouchHelper calls this as the dragged view passes over another item; move swaps
            // the two entries in the list and in the database.
            int startIdx = srcViewHodler.getAdapterPosition();
            try {
                int endIdx = targetViewHolder.getAdapterPosition();
                move(startIdx, endIdx);
            } catch (Exception e) {

            }

            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // dragged view at its new position; it is returned even when move threw.
            return true;
        }

        // Swipe flags are 0 in getMovementFlags, so ItemTouchHelper never reports a swipe here.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // A long-press starts the drag by itself, so no code has to call startDrag.
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && isHomeTabsChange) {
            }
        }
    };
    /**
     * Set by move when the latest drag step ends at a position below 4; read in onSelectedChanged
     * once the drag goes idle.
     */
    boolean isHomeTabsChange = false;

    /**
     * Rows are kept only when exactly 11 come back; a null result or any other count (for example
     * 10 rows) makes addDefault delete them all and rebuild the default set. A new adapter and
     * click listener are created on every call.
     */
    private void initData() {
        mData.clear();
        List<MoreItem> list = DataSupport.order("index asc").find(MoreItem.class);
        if (list != null) {
            if (list.size() == 11) {
                mData.addAll(list);
            } else {
                addDefault();
            }
        } else {
            addDefault();
        }
        // The adapter is built only after mData is filled, from the database or from the defaults.
        mAdapter = new MoreRecyclerViewAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MoreRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(MoreItem item, View view, int viewType) {
                try {
                    // Maps the clicked item to its position in TARGET_ACTIVITY_CLASS to pick the
                    // analytics event. Settings (3) and the world clock (10) log none, and every item is
                    // launched either way.
                    for (int i = 0; i < DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS.length; i++) {
                        if (item.getTargetActivityClass().equals(DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS[i])) {
                            switch (i) {
                                case 0:
                                    //应用内自定义事件
                                    TalkingDataSDK.onEvent(MoreActivity.this, "专注", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "absorbed");
                                    break;
                                case 1:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "日程管理", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "Schedule_management");
                                    break;
                                case 2:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "整点报时", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "Time_report_hour");
                                    break;
                                case 4:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "闹钟", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "alarm_clock");
                                    break;
                                case 5:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "倒计时", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "count_down");
                                    break;
                                case 6:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "计时器", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "timer");
                                    break;
                                case 7:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "皮肤", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "skin");
                                    break;
                                case 8:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "日历", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "calendar");
                                    break;
                                case 9:
                                    TalkingDataSDK.onEvent(MoreActivity.this, "秒表", 0.0, null);
                                    BuriedPoint.sendEvent("mian_More_hits", "More_hits", "Stopwatch");
                                    break;
                            }
                        }
                    }

                    // Class.forName resolves the stored class name; an unknown name throws
                    // ClassNotFoundException, which is printed, and nothing is launched. The
                    // analytics events above have already been sent by then.
                    startActivityForResult(new Intent(MoreActivity.this, Class.forName(item.getTargetActivityClass())),
                            REQUEST_CODE);
                    // Logs the resolved class at error level under the tag "tracer" after the
                    // launch.
                    Log.e("tracer", "--->>>" + Class.forName(item.getTargetActivityClass()));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

            }
        });
    }

    SharedPreferences sp;
    boolean isFirstLaunch;

    /**
     * The flag in the "launchSD" preferences defaults to true, so a missing key counts as a first
     * launch.
     */
    private void initUI() {
        sp = getSharedPreferences("launchSD", MODE_PRIVATE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        isFirstLaunch = sp.getBoolean("ShowGuideView", true);
        if (isFirstLaunch) {
            //在布局完成后显示引导图
            findViewById(android.R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    showGuideView();
                }
            });
            //向spf存入标志位
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("ShowGuideView", false);
            editor.commit();
            isFirstLaunch = false;
        }
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallBack);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        MainSpacesItemDecoration spacesItemDecoration = new MainSpacesItemDecoration(20);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        // Runs after the layout manager and touch helper are attached, so the adapter set in
        // initData goes into a fully configured list.
        initData();
        showBannerAd();
    }

    /**
     * Deletes every stored row, then inserts one row per TARGET_ACTIVITY_CLASS entry, with index
     * and iconId both equal to i. ZH_TITLE and EN_TITLE must have at least as many entries.
     * Because initData keeps stored rows only when there are 11, these arrays need 11 entries for
     * a saved order to survive a restart.
     */
    void addDefault() {
        List<MoreItem> all = DataSupport.order("index asc").find(MoreItem.class);
        if (all != null && all.size() > 0) {
            for (MoreItem item : all) {
                item.delete();
            }
        }
        mData.clear();
        for (int i = 0; i < DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS.length; i++) {
            MoreItem item = new MoreItem();
            item.setIndex(i);
            // ZH_TITLE holds string resource ids that are resolved here, while EN_TITLE holds the
            // text itself.
            item.setZhTitle(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[i]));
            item.setEnTitle(DefaultMoreItemConstant.EN_TITLE[i]);
            item.setIconId(i);
            item.setTargetActivityClass(DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS[i]);
            // save inserts the row and gives it the id that move later uses to update its index.
            item.save();
            mData.add(item);
        }
    }

    @Override
    @SuppressLint("WrongViewCast")
    public BannerLayout getBannerView() {
        if (bannerLayout == null) {
            bannerLayout = (BannerLayout) findViewById(R.id.banner_ad);
        }
        return bannerLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // RESULT_OK is set whatever the request or result code, so the caller gets OK whenever
            // any launched screen returns here.
            setResult(RESULT_OK);

    }

    /**
     * Swaps two entries and their stored positions. For example, dragging from 5 onto 2 writes
     * index 2 to the row that was at 5 and index 5 to the row that was at 2. It then swaps the
     * entries in mData and animates the move. Updates go by row id, so the order from order("index
     * asc") matches the screen.
     */
    void move(int from, int to) {
        if (mData == null || mAdapter == null) {
            return;
        }
        // An out-of-range position throws here; onMove catches it and still returns true.
        MoreItem fromItem = mData.get(from);
        MoreItem toItem = mData.get(to);
        if (fromItem != null && toItem != null) {
            long fromId = fromItem.getId();
            long toId = toItem.getId();
            // The flag reflects only the latest step, so a later step ending at 4 or above clears
            // it again.
            if (to < 4) { //底部tabs有更新
                isHomeTabsChange = true;
            } else {
                isHomeTabsChange = false;
            }
            ContentValues toCv = new ContentValues();
            toCv.put("index", to);
            DataSupport.update(MoreItem.class, toCv, fromId);

            ContentValues fromCv = new ContentValues();
            fromCv.put("index", from);
            DataSupport.update(MoreItem.class, fromCv, toId);
            Collections.swap(mData, from, to);
            mAdapter.notifyItemMoved(from, to);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        //修改状态栏颜色
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        // initUI calls findViewById, so it must run after setContentView.
        initUI();
    }

    /**
     * The two id checks are independent; each id triggers only its own action.
     */
    public void onMoreClick(View v) {
        if (v.getId() == R.id.more_back) {
            finish();
        }
        if (v.getId() == R.id.more_guide) {
            showGuideView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    PopupWindow mPopupWindow;

    /**
     * Each call inflates a new guide and replaces mPopupWindow with a popup the size of the
     * display. Tapping the guide dismisses the popup held in mPopupWindow.
     */
    public void showGuideView() {
        //创建引导图
        View guideImageView = LayoutInflater.from(this).inflate(R.layout.more_activity_guide_layout, null);

        DisplayMetrics dm = guideImageView.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        mPopupWindow = new PopupWindow(guideImageView, w, h);
        // Focusable and outside-touchable let a back press or a touch outside the popup dismiss
        // it; the background drawable set below is what lets the outside touch work.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        //得设置ColorDrawable,setOutsideTouchable才有效
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));

        final ImageView iv_guide_image = (ImageView) guideImageView.findViewById(R.id.iv_guide_image);
        // Glide loads the drawable resource id into the guide's image view.
        Glide.with(this).load(Integer.valueOf(R.drawable.help)).into(iv_guide_image);

        // Anchored at the top, with no offset, so the popup covers the whole screen.
        mPopupWindow.showAtLocation(guideImageView, Gravity.TOP, 0, 0);

        //点击引导图关闭
        guideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

}
