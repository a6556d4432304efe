/*
 * Binds a two-group expandable list of TimeManageItem entries taken from a map keyed by group
 * title, treating group position 0 as unfinished items and position 1 as completed ones. Every
 * lookup turns a position into a key through getGroup, which follows the map's key-set order, so
 * that order decides which list plays which role. getChildView fills recycled rows through
 * ChildViewHolder and classify. A tap on the priority icon saves a copy with the opposite status,
 * deletes the old record, moves the item between the two lists and refreshes. Taps on the row body
 * go to an optional OnItemClickListener.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.cyvirel.TimeFormatter;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.litepal.crud.callback.SaveCallback;

public class EventExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group title to its items; the click handlers add to and remove from these same list
     * instances, so the caller's map sees every move.
     */
    Map<String, List<TimeManageItem>> mModelMap;
    Context mContext;
    /**
     * Glide request manager bound to the application context rather than the passed Context.
     */
    private RequestManager mLoader;
    static final String TAG = "Adapter - ";
    /**
     * Time-text colours: grey for completed rows, orange for unfinished ones.
     */
    static final int COMPLETED_TEXT_COLOR = Color.parseColor("#999999");
    static final int UNFINISHED_TEXT_COLOR = Color.parseColor("#FF9C53");

    public EventExpandableListAdapter() {

    }

    /**
     * The map must contain at least one key whose list is non-null, because the loop reads the
     * list of group 0 through getGroup(0) and logs each title.
     */
    public EventExpandableListAdapter(Context context, Map<String, List<TimeManageItem>> map) {
        mLoader = Glide.with(context.getApplicationContext());
        mContext = context;
        mModelMap = map;
        for (TimeManageItem timeManageItem : map.get(getGroup(0))) {
            Log.e(TAG, timeManageItem.getTitle());
        }
    }

    /**
     * Styles one row by its group. Group 1 gets the completed icon, a hidden alarm icon and grey
     * time text from formatCompletedTime. Any other group gets orange time text, a visible alarm
     * icon and a priority icon picked by index. An index matching none of the three constants
     * falls through to ic_priority_none.
     */
    private void classify(final TimeManageItem timeManageItem, ChildViewHolder holder, final int groupPosition) {
        if (groupPosition == 1) {
            RequestOptions mOptions = new RequestOptions().b();
            com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest = mLoader.load(R.drawable.ic_event_completed);
            mGlideRequest.apply(mOptions);
            mGlideRequest.into(holder.ivPriority);
            holder.ivAlarm.setVisibility(View.GONE);
            holder.tvTime.setTextColor(COMPLETED_TEXT_COLOR);
            holder.tvTime.setText(TimeFormatter.formatCompletedTime(timeManageItem.getTime()));
        } else {
            int level = timeManageItem.getPriorityIndex();
            holder.tvTime.setTextColor(UNFINISHED_TEXT_COLOR);
            holder.ivAlarm.setVisibility(View.VISIBLE);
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

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group key first and then indexes that group's list, so childPosition must
        // be below that list's size.
        return mModelMap.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a row's id changes when items move between groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Inflates and caches a holder only for a new view; a recycled view carries its holder in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final TimeManageItem timeManageItem = mModelMap.get(getGroup(groupPosition)).get(childPosition);
        // classify runs before the text setters, so the formatTime call below replaces the time
        // text that classify writes for completed rows.
        classify(timeManageItem, holder, groupPosition);
        holder.tvTitle.setText(timeManageItem.getTitle());
        holder.tvContent.setText(timeManageItem.getContent());
        holder.tvTime.setText(TimeFormatter.formatTime(timeManageItem.getTime()));
        // The listener is set again on each bind so it captures the item and group currently shown
        // in this recycled view.
        holder.ivPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //勾选完成状态，在数据库中设置完成状态，并立刻从显示列表中更新
                if (groupPosition == 0) {
                    // The status is changed on the shown object first, so the copy built below
                    // takes the new completed status from it.
                    timeManageItem.setCompleted(TimeManageItem.STATUS_COMPLETED);
                    //生成一个新的item，用于添加到完成列表中
                    final TimeManageItem updateItem = new TimeManageItem();
                    // Copies status, alarm, content, title, time, day string and priority into a
                    // fresh object, so saving it creates a new row instead of updating the old
                    // one.
                    updateItem.setCompleted(timeManageItem.getCompleted());
                    updateItem.setAlarmStatus(timeManageItem.getAlarmStatus());
                    updateItem.setContent(timeManageItem.getContent());
                    updateItem.setTitle(timeManageItem.getTitle());
                    updateItem.setTime(timeManageItem.getTime());
                    updateItem.setDayString(timeManageItem.getDayString());
                    updateItem.setPriorityIndex(timeManageItem.getPriorityIndex());
                    // The old record is deleted and the lists are changed only when the
                    // asynchronous save reports success. On failure both lists stay as they are,
                    // but the shown object keeps its changed status.
                    updateItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                //如果保存完新的item，就将旧的删除
                                timeManageItem.delete();
                                // Removal finds the item through the list's equality check on the
                                // captured object, and the saved copy takes its place in group 1.
                                mModelMap.get(getGroup(0)).remove(timeManageItem);
                                mModelMap.get(getGroup(1)).add(updateItem);
                                notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    // Mirror of the branch above for any group other than 0: it resets the status
                    // to STATUS_NONE and moves the copy back into group 0.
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
                                mModelMap.get(getGroup(0)).add(updateItem);
                                mModelMap.get(getGroup(1)).remove(timeManageItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

        // A tap on the row body only forwards the item and its positions, and does nothing when no
        // listener is set.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(timeManageItem, groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the group's key maps to no list.
        return mModelMap.get(getGroup(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // Copies the key set into a new array on every call and indexes it, so position N is the
        // Nth key in iteration order. For example, with keys "A" then "B" in a LinkedHashMap,
        // getGroup(1) returns "B". A position past the last key throws
        // ArrayIndexOutOfBoundsException.
        return mModelMap.keySet().toArray(new String[mModelMap.keySet().size()])[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // The number of groups equals the number of keys; the rest of the adapter gives special
        // meaning only to positions 0 and 1.
        return mModelMap.keySet().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Group 1's header gets a green title background.
        if (groupPosition == 1) {
            holder.tvTitle.setBackgroundColor(Color.parseColor("#90AC81"));
        }
        //如果已完成列表为空，那么该分组标题也隐藏
        if (groupPosition == 1) {
            if (getChildrenCount(groupPosition) <= 0) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        }
        // The header text is the map key itself.
        holder.tvTitle.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports ids as stable even though both id methods return positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header's title view so recycled group views skip findViewById.
     */
    static class GroupViewHolder {
        TextView tvTitle;

        public GroupViewHolder(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_group);
        }
    }

    /**
     * Caches the child row's views; EventListAdapter reuses this holder with the same
     * item_expand_child layout, so its field set must match that layout.
     */
    static class ChildViewHolder {

        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        ImageView ivPriority;
        ImageView ivAlarm;
        LinearLayout contentLayout;

        public ChildViewHolder(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivPriority = (ImageView) itemView.findViewById(R.id.iv_priority);
            ivAlarm = (ImageView) itemView.findViewById(R.id.iv_alarm);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content_layout);
        }
    }

    private OnItemClickListener onItemClickListener;//item点击监听器

    /**
     * Callback for row-body taps; it receives the item together with its group and child
     * positions.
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
