/*
 * Shows one of two TimeManageItem lists from an integer-keyed map in a flat list, using mIndex as
 * the key: 0 for unfinished and 1 for completed. It reuses the expandable adapter's child layout
 * and ChildViewHolder. notifyData swaps mIndex and refreshes, so one adapter can flip between the
 * lists. A tap on the priority icon toggles completion by saving a copy, deleting the old record
 * and moving the item between map entries 0 and 1. The following refresh then drops it from the
 * list on screen. Taps on the row body go to an optional OnItemClickListener.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.cyvirel.TimeFormatter;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.litepal.crud.callback.SaveCallback;

public class EventListAdapter extends BaseAdapter {
    /**
     * Holds entries 0 and 1; the click handlers change those lists in place, so they must be
     * mutable.
     */
    Map<Integer, List<TimeManageItem>> mModelMap;
    Context mContext;
    RequestManager mLoader;
    /**
     * Key of the list currently shown; classify and the click handlers also read it as the group.
     */
    int mIndex;

    /**
     * Completed rows use translucent white text, with the content dimmer than title and time;
     * unfinished rows use white text and grey content.
     */
    static final int COMPLETED_TEXT_COLOR = Color.parseColor("#66FFFFFF");
    static final int COMPLETED_CONTENT_TEXT_COLOR = Color.parseColor("#33FFFFFF");
    static final int UNFINISHED_TEXT_COLOR = Color.parseColor("#FFFFFF");
    static final int UNFINISHED_CONTENT_TEXT_COLOR = Color.parseColor("#999999");

    /**
     * Leaves the map null, in which case getCount reports 0.
     */
    public EventListAdapter() {
    }

    public EventListAdapter(Context context, int mIndex, Map<Integer, List<TimeManageItem>> map) {
        mLoader = Glide.with(context.getApplicationContext());
        mContext = context;
        this.mIndex = mIndex;
        mModelMap = map;
    }

    @Override
    public int getCount() {
        // The null check covers only the map; a missing entry for mIndex would still throw.
        return mModelMap != null ? mModelMap.get(mIndex).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mModelMap.get(mIndex).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the current list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventExpandableListAdapter.ChildViewHolder holder;
        // Inflates the shared child layout and caches a holder only when no recycled view is
        // given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
            holder = new EventExpandableListAdapter.ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventExpandableListAdapter.ChildViewHolder) convertView.getTag();
        }

        final TimeManageItem timeManageItem = mModelMap.get(mIndex).get(position);
        holder.tvTitle.setText(timeManageItem.getTitle());
        holder.tvContent.setText(timeManageItem.getContent());
        holder.tvTime.setText(TimeFormatter.formatTime(timeManageItem.getTime()));
        // Content is hidden only when it is exactly the empty string; null content stays visible.
        if ("".equals(timeManageItem.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
        }

        // Styling follows mIndex, so every row in one pass gets the same completed or unfinished
        // look.
        classify(timeManageItem, holder, mIndex);
        // Set again on each bind so the listener captures the item and position now shown.
        holder.ivPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIndex == 0) {
                    // The status is changed on the shown object first, so the fresh copy below
                    // inherits it. Saving that copy creates a new row.
                    timeManageItem.setCompleted(TimeManageItem.STATUS_COMPLETED);
                    //生成一个新的item，用于添加到完成列表中
                    final TimeManageItem updateItem = new TimeManageItem();
                    updateItem.setCompleted(timeManageItem.getCompleted());
                    updateItem.setAlarmStatus(timeManageItem.getAlarmStatus());
                    updateItem.setContent(timeManageItem.getContent());
                    updateItem.setTitle(timeManageItem.getTitle());
                    updateItem.setTime(timeManageItem.getTime());
                    updateItem.setDayString(timeManageItem.getDayString());
                    updateItem.setPriorityIndex(timeManageItem.getPriorityIndex());
                    // The old record is deleted and the lists change only after the asynchronous
                    // save succeeds. On failure the lists stay as they are, but the shown object
                    // keeps its changed status.
                    updateItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                //如果保存完新的item，就将旧的删除
                                timeManageItem.delete();
                                mModelMap.get(0).remove(timeManageItem);
                                mModelMap.get(1).add(updateItem);
                                // The refresh re-reads entry mIndex (0 here), which no longer
                                // holds the item, so the row disappears from this list.
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Reverse path when showing entry 1: it resets the status to STATUS_NONE and
                    // moves the copy back to entry 0.
                    timeManageItem.setCompleted(TimeManageItem.STATUS_NONE);
                    //生成一个新的item，用于添加到未完成列表中
                    final TimeManageItem updateItem = new TimeManageItem();
                    updateItem.setCompleted(timeManageItem.getCompleted());
                    updateItem.setAlarmStatus(timeManageItem.getAlarmStatus());
                    updateItem.setContent(timeManageItem.getContent());
                    updateItem.setTitle(timeManageItem.getTitle());
                    updateItem.setTime(timeManageItem.getTime());
                    updateItem.setDayString(timeManageItem.getDayString());
                    updateItem.setPriorityIndex(timeManageItem.getPriorityIndex());
                    updateItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                //如果保存完新的item，就将旧的删除
                                timeManageItem.delete();
                                mModelMap.get(0).add(updateItem);
                                mModelMap.get(1).remove(timeManageItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemClickListener() != null) {
                    // Passes mIndex as the group position, so listeners get the same argument
                    // shape as from the expandable adapter.
                    getOnItemClickListener().onItemClick(timeManageItem, mIndex, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Switches the shown list and redraws. For example, notifyData(1) makes getCount and getView
     * read entry 1, the completed items.
     */
    public void notifyData(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Same icon choice as the expandable adapter, plus title and content colours. For example, a
     * group of 1 gives the completed icon with translucent text, while priority LOW_PRIORITY_INDEX
     * on list 0 gives ic_priority_low with white text.
     */
    private void classify(final TimeManageItem timeManageItem, EventExpandableListAdapter.ChildViewHolder holder, final int groupPosition) {
        if (groupPosition == 1) {
            RequestOptions mOptions = new RequestOptions().b();
            com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest = mLoader.load(R.drawable.ic_event_completed);
            mGlideRequest.apply(mOptions);
            mGlideRequest.into(holder.ivPriority);
            holder.ivAlarm.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(COMPLETED_TEXT_COLOR);
            holder.tvContent.setTextColor(COMPLETED_CONTENT_TEXT_COLOR);
            holder.tvTime.setTextColor(COMPLETED_TEXT_COLOR);
        } else {
            int level = timeManageItem.getPriorityIndex();
            holder.tvTitle.setTextColor(UNFINISHED_TEXT_COLOR);
            holder.tvContent.setTextColor(UNFINISHED_CONTENT_TEXT_COLOR);
            holder.tvTime.setTextColor(UNFINISHED_TEXT_COLOR);
            // Unlike the expandable adapter, the alarm icon shows only when the item's alarm
            // status equals ALARM_ADD.
            holder.ivAlarm.setVisibility(timeManageItem.getAlarmStatus() == TimeManageItem.ALARM_ADD ? View.VISIBLE : View.GONE);
            if (level == TimeManageItem.HIGH_PRIORITY_INDEX) {
                RequestOptions mOptions = new RequestOptions().b();
                com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest = mLoader.load(R.drawable.ic_priority_high);
                mGlideRequest.apply(mOptions);
                mGlideRequest.into(holder.ivPriority);
            } else if (level == TimeManageItem.MIDDLE_PRIORITY_INDEX) {
                RequestOptions mOptions = new RequestOptions().b();
                com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest = mLoader.load(R.drawable.ic_priority_middle);
                mGlideRequest.apply(mOptions);
                mGlideRequest.into(holder.ivPriority);
            } else if ( level == TimeManageItem.LOW_PRIORITY_INDEX) {
                RequestOptions mOptions = new RequestOptions().b();
                com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest = mLoader.load(R.drawable.ic_priority_low);
                mGlideRequest.apply(mOptions);
                mGlideRequest.into(holder.ivPriority);
            } else {
                RequestOptions mOptions = new RequestOptions().b();
                com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest = mLoader.load(R.drawable.ic_priority_none);
                mGlideRequest.apply(mOptions);
                mGlideRequest.into(holder.ivPriority);
            }
        }
    }

    private OnItemClickListener onItemClickListener;//item点击监听器

    /**
     * Callback for row-body taps, with mIndex passed as the group position and the row position as
     * the child position.
     */
    public interface OnItemClickListener {
        public void onItemClick(TimeManageItem timeManageItem, int groupPosition, int childPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
