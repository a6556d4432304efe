/*
 * Shows one tab's list of a day's time-manage items, either the unfinished or the completed ones,
 * read from the LitePal database by dayString and completeStatus. newInstance stores the tab index
 * in the arguments, and onCreate reads it into mIndex. onCreateView then queries both lists, fills
 * mData and hands it to EventRecyclerAdapter along with mIndex. EventBus events, registered
 * between onAttach and onDetach, trigger reloads: a day refresh switches the queried day, other
 * refreshes re-run the default query, and a sort event re-queries with an ORDER BY. Each reload
 * refills the two shared lists in place and then calls notifyData for the current tab.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirel.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.adapter.EventRecyclerAdapter;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class EventFragment extends Fragment {
    // the fragment initialization parameter
    static final String ARG_PARAM1 = "param1";

    /**
     * Request code for opening AddTimeEventActivity when a row is tapped.
     */
    static final int REQUEST_EVENT_CODE = 1001;
    /**
     * Intent extra key that carries the tapped item's database id to AddTimeEventActivity.
     */
    public static final String ID_KEY = "id_key";

    /**
     * Tab index for the unfinished list. It is also the mData key and the type argument of the
     * query helpers, which map it to completeStatus "11".
     */
    static final int STATUS_TODAY_INDEX = 0;
    /**
     * Tab index for the completed list, mapped to completeStatus "10". Any type other than these
     * two makes the query helpers return an empty list.
     */
    static final int STATUS_COMPLETED_INDEX = 1;

    static final String TAG = "EventFragment";

    RecyclerView mRecyclerView;
    EventRecyclerAdapter mAdapter;

    /**
     * Read from the arguments in onCreate and passed to the adapter constructor and to every
     * notifyData call.
     */
    int mIndex;//用来区分已完成和未完成 {@link STATUS_COMPLETED_INDEX,STATUS_TODAY_INDEX}

    //点击的item的位置，刷新时，将RecyclerView移动到该位置
    int clickPosition = -1;

    //存储要展示的数据
    Map<Integer, List<TimeManageItem>> mData = new LinkedHashMap<>();
    /**
     * These list objects are reused across reloads. initData clears and refills them, so mData
     * keeps pointing at the same two lists.
     */
    List<TimeManageItem> mCompletedEvents = new ArrayList<>();
    List<TimeManageItem> mUnfinishedEvents = new ArrayList<>();

    /**
     * True only between onCreateView and onDestroyView, so setUserVisibleHint reloads only while
     * the view exists.
     */
    boolean isInit = false;//用来控制懒加载

    //查询所用的日期
    String today = TimeFormatter.formatDay(System.currentTimeMillis());

    /**
     * Putting the index in the arguments bundle lets it survive the system recreating the
     * fragment; onCreate reads it back.
     */
    public static EventFragment newInstance(int index) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 查询数据
     *
     * @param type 当前tab是已完成还是待完成事件
     */
    private List<TimeManageItem> create(int type) {
        // Queries the current day's rows for one tab in the database's default order. A failed
        // query is logged, and it returns an immutable empty list instead of null, just as an
        // unknown type does.
        List<TimeManageItem> events = null;
        try {
            if (type == STATUS_TODAY_INDEX) {
                events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                        .find(TimeManageItem.class);
            } else if (type == STATUS_COMPLETED_INDEX) {
                events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                        .find(TimeManageItem.class);
            }
        } catch (Exception e) {
            Log.e("EventAdapter ", e.getMessage());
        }
        return events != null ? events : Collections.<TimeManageItem>emptyList();
    }

    /**
     * 初始化views
     */
    private void initViews(View rootView) {
        // Both lists are loaded even though this fragment displays only the mIndex one, so mData
        // holds entries for both keys when the adapter receives it.
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<TimeManageItem> unfinishedEvents = create(STATUS_TODAY_INDEX);
        List<TimeManageItem> completedEvents = create(STATUS_COMPLETED_INDEX);

        initData(unfinishedEvents, completedEvents);

        // Later reloads do not build a new adapter. They refill the lists inside mData and call
        // notifyData(mIndex).
        mAdapter = new EventRecyclerAdapter(getActivity(), mIndex, mData);
        mAdapter.setOnItemClickListener(new EventRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TimeManageItem itemData, int type, int position) {
                // Remembered so that refreshUI scrolls back to this row on its next reload.
                clickPosition = position;
                FragmentActivity activity = getActivity();
                Intent intent = new Intent(EventFragment.this.getActivity(), AddTimeEventActivity.class);
                // The date and id extras are added only when the host is TimeManageActivity. The
                // date comes from its calendar view's selected day, sent both as a year, month,
                // day array and as milliseconds.
                if (activity instanceof TimeManageActivity) {
                    TimeManageActivity tActivity = (TimeManageActivity) activity;
                    long timeMillis = tActivity.mCalendarView.getSelectedCalendar().getTimeInMillis();
                    int[] selectedDate = {tActivity.mCalendarView.getSelectedCalendar().getYear(),
                            tActivity.mCalendarView.getSelectedCalendar().getMonth(),
                            tActivity.mCalendarView.getSelectedCalendar().getDay()};
                    intent.putExtra("selected_date", selectedDate);
                    intent.putExtra("selected_millis", timeMillis);
                    intent.putExtra(ID_KEY, itemData.getId());
                }
                // Because this is called on the activity, the result for REQUEST_EVENT_CODE is
                // delivered to the activity's onActivityResult, not to this fragment.
                activity.startActivityForResult(intent, REQUEST_EVENT_CODE);

            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 按时间排序
     */
    private List<TimeManageItem> sortByTime(boolean isAsc, int type) {
        // Runs the same query as create, ordered by the time column; isAsc chooses asc or desc. A
        // failure or an unknown type gives an empty list.
        List<TimeManageItem> events = null;
        if (isAsc) {
            try {
                if (type == STATUS_TODAY_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                            .order("time asc")
                            .find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                            .order("time asc")
                            .find(TimeManageItem.class);
                }
            } catch (Exception e) {
                Log.e("EventAdapter ", e.getMessage());
            }

        } else {
            try {
                if (type == STATUS_TODAY_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                            .order("time desc")
                            .find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                            .order("time desc")
                            .find(TimeManageItem.class);
                }
            } catch (Exception e) {
                Log.e("EventAdapter ", e.getMessage());
            }
        }

        return events != null ? events : Collections.<TimeManageItem>emptyList();
    }

    /**
     * 按名称排序
     */
    private List<TimeManageItem> sortByName(boolean isAsc, int type) {
        // Runs the same query as create, ordered by the title column; isAsc chooses asc or desc.
        List<TimeManageItem> events = null;
        if (isAsc) {
            try {
                if (type == STATUS_TODAY_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                            .order("title asc")
                            .find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                            .order("title asc")
                            .find(TimeManageItem.class);
                }
            } catch (Exception e) {
                Log.e("EventAdapter ", e.getMessage());
            }

        } else {
            try {
                if (type == STATUS_TODAY_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                            .order("title desc")
                            .find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                            .order("title desc")
                            .find(TimeManageItem.class);
                }
            } catch (Exception e) {
                Log.e("EventAdapter ", e.getMessage());
            }
        }

        return events != null ? events : Collections.<TimeManageItem>emptyList();
    }

    /**
     * 按优先级排序
     */
    private List<TimeManageItem> sortByPriority(boolean isAsc, int type) {
        // Runs the same query as create, ordered by the priorityIndex column; isAsc chooses asc or
        // desc.
        List<TimeManageItem> events = null;
        if (isAsc) {
            try {
                if (type == STATUS_TODAY_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                            .order("priorityIndex asc")
                            .find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                            .order("priorityIndex asc")
                            .find(TimeManageItem.class);
                }
            } catch (Exception e) {
                Log.e("EventAdapter ", e.getMessage());
            }

        } else {
            try {
                if (type == STATUS_TODAY_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "11")
                            .order("priorityIndex desc")
                            .find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    events = DataSupport.where("dayString = ? AND completeStatus = ?", today, "10")
                            .order("priorityIndex desc")
                            .find(TimeManageItem.class);
                }
            } catch (Exception e) {
                Log.e("EventAdapter ", e.getMessage());
            }
        }

        return events != null ? events : Collections.<TimeManageItem>emptyList();
    }

    void initData(List<TimeManageItem> unFinishedEvents, List<TimeManageItem> completedEvents) {
        // Returns without touching the current data only when both lists are null. create and the
        // sort helpers never pass null.
        if (unFinishedEvents == null && completedEvents == null) {
            return;
        }
        // Clearing and refilling, rather than assigning new lists, keeps the same list objects
        // under mData's keys. mData is a LinkedHashMap, and re-putting an existing key keeps its
        // first position, so it iterates unfinished first, then completed.
        mUnfinishedEvents.clear();
        mCompletedEvents.clear();

        mUnfinishedEvents.addAll(unFinishedEvents);
        mCompletedEvents.addAll(completedEvents);

        mData.put(STATUS_TODAY_INDEX, mUnfinishedEvents);
        mData.put(STATUS_COMPLETED_INDEX, mCompletedEvents);
    }

    /**
     * 判断滚动条是否在顶部
     */
    public boolean isScrollTop() {
        // A vertical offset of 0 means the list is scrolled to its very top. Before the view
        // exists, this reports false.
        if (mRecyclerView != null) {
            return mRecyclerView.computeVerticalScrollOffset() == 0;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so events can arrive before onCreateView has
        // built the adapter. That is why the handlers check mAdapter for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event, container, false);

        initViews(rootView);
        // Set only after initViews, so a visibility hint cannot trigger refreshUI before the
        // adapter exists.
        isInit = true;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, which the adapter update below requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (event != null) {
            Log.e(TAG, event.toString());
            if (event.getRefreshIndex() == RefreshEvent.REFRESH_BY_DAY) {
                // Storing the day here makes every later create, sort and refreshUI call query
                // this day as well.
                today = event.getDay();

                List<TimeManageItem> unfinishedEvents = DataSupport.where("dayString = ? AND completeStatus = ?", event.getDay(), "11")
                        .find(TimeManageItem.class);

                List<TimeManageItem> completedEvents = DataSupport.where("dayString = ? AND completeStatus = ?", event.getDay(), "10")
                        .find(TimeManageItem.class);

                // The adapter is only notified. Unlike refreshUI, this path does not scroll to
                // clickPosition.
                initData(unfinishedEvents, completedEvents);

                if (mAdapter != null) {
                    mAdapter.notifyData(mIndex);
                }
            } else {
                // Any other refresh index, such as REFRESH_BY_RESULT, re-runs the default-order
                // query for the current day.
                refreshUI();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortEvent(SortEvent event) {
        if (event != null) {
            boolean isAsc = event.isAsc();
            // Both lists are re-queried in the requested order. A later refreshUI queries without
            // an ORDER BY, so the chosen order lasts only until the next reload.
            if (event.getSortIndex() == SortEvent.SORT_BY_TIME) {
                List<TimeManageItem> unfinishTime = sortByTime(isAsc, STATUS_TODAY_INDEX);
                List<TimeManageItem> completedTime = sortByTime(isAsc, STATUS_COMPLETED_INDEX);

                initData(unfinishTime, completedTime);
                if (mAdapter != null) {
                    mAdapter.notifyData(mIndex);
                }
            } else if (event.getSortIndex() == SortEvent.SORT_BY_NAME) {
                List<TimeManageItem> unfinishTime = sortByName(isAsc, STATUS_TODAY_INDEX);
                List<TimeManageItem> completedTime = sortByName(isAsc, STATUS_COMPLETED_INDEX);

                initData(unfinishTime, completedTime);
                if (mAdapter != null) {
                    mAdapter.notifyData(mIndex);
                }
            } else {
                // Any index other than SORT_BY_TIME or SORT_BY_NAME, including SORT_BY_PRIORITY,
                // lands here.
                List<TimeManageItem> unfinishTime = sortByPriority(isAsc, STATUS_TODAY_INDEX);
                List<TimeManageItem> completedTime = sortByPriority(isAsc, STATUS_COMPLETED_INDEX);

                initData(unfinishTime, completedTime);
                if (mAdapter != null) {
                    mAdapter.notifyData(mIndex);
                }
            }
        }
    }


    /**
     * Refills the data from the database even when there is no view yet, but it notifies the
     * adapter and scrolls only when both the adapter and the RecyclerView exist.
     */
    void refreshUI() {
        List<TimeManageItem> unfinishedEvents = create(STATUS_TODAY_INDEX);
        List<TimeManageItem> completedEvents = create(STATUS_COMPLETED_INDEX);

        initData(unfinishedEvents, completedEvents);
        if (mAdapter != null && mRecyclerView != null) {
            mAdapter.notifyData(mIndex);

            // clickPosition is never reset to -1. Once a row has been tapped, every later refresh
            // scrolls back to that same row, for example row 3 each time.
            if (clickPosition != -1) {
                mRecyclerView.smoothScrollToPosition(clickPosition);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the fragment becomes visible to the user, but only after its view
        // exists. A hint delivered before onCreateView is ignored, because onCreateView does its
        // own first load.
        if (this.getUserVisibleHint() && isInit) {
            refreshUI();
        }
    }

}
