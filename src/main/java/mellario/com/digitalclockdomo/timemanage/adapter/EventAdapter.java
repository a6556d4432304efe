/*
 * Shows one group of time-management items in a RecyclerView: currentGroup is the key into
 * itemGroups, and the code treats group 0 as open items and group 1 as completed ones. Each bind
 * fills in the row text, styles the row through applyItemStyle and wires two clicks. A tap on the
 * priority icon moves the item to the other group: it saves a copy asynchronously, deletes the
 * original and shifts the item between the two shared lists. A tap on the content area is
 * forwarded to an optional OnItemClickListener. setCurrentGroup switches the shown list, and the
 * toggle needs lists under both keys 0 and 1.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mellario.LCDWatch.Pro.R;
import com.cyvirel.DateFormats;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.litepal.crud.callback.SaveCallback;

public class EventAdapter extends RecyclerView.Adapter {
    RequestManager requestManager;
    Context context;
    /**
     * Held by reference, not rebuilt: the toggle handler adds to and removes from these lists
     * directly, so the caller's map sees every move.
     */
    Map<Integer, List<TimeManageItem>> itemGroups;
    /**
     * Key into itemGroups for the shown list; it also decides the row styling and which way a
     * priority click moves an item.
     */
    int currentGroup;
    /**
     * The translucent pair colors completed rows (group 1); the opaque white and the gray color
     * all other rows.
     */
    static final int colorTransparentWhite = Color.parseColor("#66FFFFFF");
    static final int colorDimWhite = Color.parseColor("#33FFFFFF");
    static final int colorWhite = Color.parseColor("#FFFFFF");
    static final int colorGray = Color.parseColor("#999999");

    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((EventViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Leaves context, requestManager and itemGroups null, so getItemCount returns 0; inflating and
     * binding rows depend on the fields that the other constructor sets.
     */
    public EventAdapter() {
    }

    public EventAdapter(Context context, int currentGroup,Map<Integer, List<TimeManageItem>> itemGroups) {
        // Glide is bound to the application context rather than the given one, so image loads are
        // not tied to an activity's lifecycle.
        this.requestManager = Glide.with(context.getApplicationContext());
        this.context = context;
        this.itemGroups = itemGroups;
        this.currentGroup = currentGroup;
    }

    @NonNull
    public EventViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_expand_child, parent, false);
        EventViewHolder viewHolder = new EventViewHolder(view);
        return viewHolder;
    }

    public void bindItem(@NonNull EventViewHolder holder, final int position) {
        // The list is looked up on every bind, so changes followed by notifyDataSetChanged are
        // picked up; position must be below the current list's size.
        final TimeManageItem item = itemGroups.get(currentGroup).get(position);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());
        // Empty content hides the second line, while null content fails this check and stays
        // visible; the VISIBLE branch is needed because a recycled holder may have been hidden by
        // an earlier bind.
        if ("".equals(item.getContent())){
            holder.contentView.setVisibility(View.GONE);
        }else {
            holder.contentView.setVisibility(View.VISIBLE);
        }

        applyItemStyle(item, holder,currentGroup);

        // toggles the item between group 0 (status 11) and group 1 (status 10) by saving a copy and deleting the original
        holder.priorityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is set on the original first, so the copy inherits it through
                // getCompleted(); all other copied fields carry over unchanged.
                if (currentGroup == 0){
                    item.setCompleted(TimeManageItem.STATUS_COMPLETED);
                    final TimeManageItem newItem = new TimeManageItem();
                    newItem.setCompleted(item.getCompleted());
                    newItem.setAlarmStatus(item.getAlarmStatus());
                    newItem.setContent(item.getContent());
                    newItem.setTitle(item.getTitle());
                    newItem.setTime(item.getTime());
                    newItem.setDayString(item.getDayString());
                    newItem.setPriorityIndex(item.getPriorityIndex());
                    // The original is deleted and moved only after the copy has saved; on failure
                    // both lists stay as they were, and the full rebind on success refreshes every
                    // captured position.
                    newItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                item.delete();
                                itemGroups.get(0).remove(item);
                                itemGroups.get(1).add(newItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }else {
                    // Reverse move for completed items: the status goes back to none, and the copy
                    // joins group 0 after the same save-then-delete sequence.
                    item.setCompleted(TimeManageItem.STATUS_NONE);
                    final TimeManageItem newItem = new TimeManageItem();
                    newItem.setCompleted(item.getCompleted());
                    newItem.setAlarmStatus(item.getAlarmStatus());
                    newItem.setContent(item.getContent());
                    newItem.setTitle(item.getTitle());
                    newItem.setTime(item.getTime());
                    newItem.setDayString(item.getDayString());
                    newItem.setPriorityIndex(item.getPriorityIndex());
                    newItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                item.delete();
                                itemGroups.get(0).add(newItem);
                                itemGroups.get(1).remove(item);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks, and with no listener set the tap is ignored.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(item,currentGroup,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when no map was given; otherwise the size of the current group's list.
        return itemGroups != null ? itemGroups.get(currentGroup).size() : 0;
    }

    /**
     * Holders are recycled, so each branch resets visibility and colors itself; completed rows get
     * one fixed icon whatever their priority.
     */
    private void applyItemStyle(TimeManageItem item, EventViewHolder holder,int currentGroup) {

        if (currentGroup == 1) {
            requestManager.load(R.drawable.ic_event_completed).h().a().a(holder.priorityView);
            holder.alarmView.setVisibility(View.GONE);
            holder.titleView.setTextColor(colorTransparentWhite);
            holder.contentView.setTextColor(colorDimWhite);
            holder.timeView.setVisibility(View.GONE);
        } else {
            int priorityIndex = item.getPriorityIndex();
            holder.titleView.setTextColor(colorWhite);
            holder.contentView.setTextColor(colorGray);
            holder.timeView.setTextColor(colorWhite);
            // The alarm icon and the time are shown only when the alarm status equals ALARM_ADD.
            holder.alarmView.setVisibility(item.getAlarmStatus() == TimeManageItem.ALARM_ADD ? View.VISIBLE : View.GONE);
            holder.timeView.setVisibility(item.getAlarmStatus() == TimeManageItem.ALARM_ADD ? View.VISIBLE : View.GONE);
            String formatTime = DateFormats.formatHourMinute(item.getTime());
            // A formatted time of exactly 00:00 is shown blank; any other value, such as 07:30, is
            // shown as is.
            formatTime = "00:00".equalsIgnoreCase(formatTime) ? "" : formatTime;
            holder.timeView.setText(formatTime);
            // Any index other than the three named constants falls back to the none icon.
            if (priorityIndex == TimeManageItem.HIGH_PRIORITY_INDEX) {
                requestManager.load(R.drawable.ic_priority_high).h().a().a(holder.priorityView);
            } else if (priorityIndex == TimeManageItem.MIDDLE_PRIORITY_INDEX) {
                requestManager.load(R.drawable.ic_priority_middle).h().a().a(holder.priorityView);
            } else if (priorityIndex == TimeManageItem.LOW_PRIORITY_INDEX) {
                requestManager.load(R.drawable.ic_priority_low).h().a().a(holder.priorityView);
            } else {
                requestManager.load(R.drawable.ic_priority_none).h().a().a(holder.priorityView);
            }
        }
    }

    /**
     * Switches the shown list and rebinds every row, which also flips the styling and the toggle
     * direction.
     */
    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped item with the group and adapter position it was bound at.
     */
    public static interface OnItemClickListener {
        void onItemClick(TimeManageItem item, int group, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's subviews once per inflated view, so binds avoid repeated findViewById
     * calls.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        ImageView priorityView;
        ImageView alarmView;
        LinearLayout contentLayout;

        public EventViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.cysano.xiaomiad.R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            priorityView = itemView.findViewById(R.id.iv_priority);
            alarmView = itemView.findViewById(R.id.iv_alarm);
            contentLayout = itemView.findViewById(R.id.ll_content_layout);

        }
    }
}
