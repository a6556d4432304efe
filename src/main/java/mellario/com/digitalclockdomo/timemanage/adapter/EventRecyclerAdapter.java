/*
 * Binds one of two lists of TimeManageItem from a shared map to reusable rows: key 0 holds
 * unfinished items, key 1 holds completed ones, and mIndex picks which list is shown.
 * onCreateViewHolder inflates a row, ChildViewHolder looks up its views once, and onBindViewHolder
 * fills them, leaving classify to switch between the unfinished look (priority icon, alarm time)
 * and the completed look. Taps on a row delete the item after a dialog, move it between the two
 * lists after an asynchronous database save, or forward it to an OnItemClickListener. The map is
 * shared by reference, so list changes made here are seen by whoever passed it in, and notifyData
 * switches the shown list.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.cyvirel.TimeFormatter;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.timemanage.service.TimeManageAlarmReceiver;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.crud.callback.SaveCallback;

public class EventRecyclerAdapter extends RecyclerView.Adapter<EventRecyclerAdapter.ChildViewHolder> {

    Context mContext;
    /**
     * Built from the application context, so image loads follow the application's lifecycle rather
     * than that of one screen.
     */
    RequestManager mLoader;
    /**
     * Key 0 holds unfinished items and key 1 completed ones; the map must have a list at mIndex
     * before any count or bind.
     */
    Map<Integer, List<TimeManageItem>> mModelMap;
    /**
     * Selects the shown list, 0 or 1; classify and every click handler below branch on it.
     */
    int mIndex;
    private OnItemClickListener onItemClickListener;
    /**
     * A formatted time equal to this is shown as blank.
     */
    final static String ZERO_MS = "00:00";
    /**
     * ARGB colors: alpha 0x66 is 102/255, about 40% opaque white, and 0x33 is 51/255, about 20%,
     * so completed rows are dimmed, while unfinished titles are opaque white and their content
     * opaque grey.
     */
    final static int COMPLETED_TEXT_COLOR = Color.parseColor("#66FFFFFF");
    final static int COMPLETED_CONTENT_TEXT_COLOR = Color.parseColor("#33FFFFFF");
    final static int UNFINISHED_TEXT_COLOR = Color.parseColor("#FFFFFF");
    final static int UNFINISHED_CONTENT_TEXT_COLOR = Color.parseColor("#999999");

    public EventRecyclerAdapter(Context context, int index, Map<Integer, List<TimeManageItem>> modelMap) {
        mLoader = Glide.with(context.getApplicationContext());
        mContext = context;
        mIndex = index;
        mModelMap = modelMap;
    }

    /**
     * Leaves mModelMap null, so getItemCount reports 0 rows.
     */
    public EventRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The item is looked up from the list chosen by mIndex on each bind, so the final locals
        // captured by the listeners below refer to this position as of this bind.
        final TimeManageItem timeManageItem = mModelMap.get(mIndex).get(position);
        //每一个item所有项目显示区域一样，可以先赋值设置UI,再进行判断设置不同局部UI效果
        viewHolder.tvTitle.setText(timeManageItem.getTitle());
        viewHolder.tvContent.setText(timeManageItem.getContent());
        // Only an exactly empty string hides the content line, and null keeps it visible; VISIBLE
        // is set again because a recycled holder may have been hidden for an earlier item.
        if ("".equals(timeManageItem.getContent())) {
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }
        // classify runs after the fields shared by both lists and sets only what differs between
        // them.
        classify(timeManageItem, viewHolder, mIndex);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion waits for confirmation; the negative button only closes the dialog and
                // leaves the item, its alarm and the lists unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("删除日程");
                builder.setMessage("确定删除日程吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reminder set for this item is cancelled before its row goes.
                        ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(mContext, 100,
                                new Intent(mContext, TimeManageAlarmReceiver.class).setAction("" + timeManageItem.getId()), PendingIntent.FLAG_UPDATE_CURRENT));
                        // The row is removed from the database synchronously, then from whichever
                        // list is shown; the two branches differ only in the map key.
                        if (mIndex == 0) {
                            timeManageItem.delete();
                            mModelMap.get(0).remove(timeManageItem);
                            // notifyDataSetChanged rebinds every row, so the positions captured by
                            // the other rows' listeners are refreshed as well.
                            notifyDataSetChanged();
                        } else {
                            timeManageItem.delete();
                            mModelMap.get(1).remove(timeManageItem);
                            notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        viewHolder.ivPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the priority icon toggles completion: in list 0 it marks the item
                // completed and moves it to list 1, and in list 1 it sets STATUS_NONE and moves it
                // back to list 0.
                if (mIndex == 0) {
                    // The status changes in memory at once, before the save starts, and is not set
                    // back if the save fails.
                    timeManageItem.setCompleted(TimeManageItem.STATUS_COMPLETED);
                    // The item itself is saved again, so its row and id (and the reminder that
                    // names that id) stay.
                    final TimeManageItem updateItem = timeManageItem;
                    // updateItem is the same object as timeManageItem, so each setter writes back
                    // the value just read, and the instance removed from one list is the one added
                    // to the other.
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
                            // The lists change only after the save succeeds. A failed save leaves
                            // both lists as they were.
                            if (success) {
                                mModelMap.get(0).remove(timeManageItem);
                                mModelMap.get(1).add(updateItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // Runs as soon as the save is started, not after it finishes, and only
                    // rewrites a stored 0 to 2; any other stored value stays.
                    if (SharePreferenceUtil.getfirst() == 0){
                        SharePreferenceUtil.setfirst(2);
                    }
                } else {
                    // Reverse move: after a successful save the item is appended to the end of
                    // list 0 and removed from list 1.
                    timeManageItem.setCompleted(TimeManageItem.STATUS_NONE);
                    final TimeManageItem updateItem = timeManageItem;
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
                                mModelMap.get(0).add(updateItem);
                                mModelMap.get(1).remove(timeManageItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        });
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, tapping the content does nothing. The
                // list key is passed as the group position and the bind-time row as the child
                // position.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(timeManageItem, mIndex, position);
                }
            }
        });
    }

    /**
     * Sets visibility and text colors in both branches, because a recycled holder keeps whatever
     * the previous item left in its views.
     */
    private void classify(TimeManageItem timeManageItem, ChildViewHolder viewHolder, int index) {
        //设置局部不同UI
        if (index == 1) {
            // Completed rows show one fixed icon whatever their priority, and hide the alarm icon
            // and the time.
            RequestOptions options = new RequestOptions().centerInside();
            RequestBuilder<Drawable> requestBuilder = mLoader.load(R.drawable.ic_event_completed);
            requestBuilder.apply(options);
            // Glide replaces any earlier pending load into the same ImageView, so a recycled row
            // does not end up with the previous item's icon.
            requestBuilder.into(viewHolder.ivPriority);
            viewHolder.ivAlarm.setVisibility(View.GONE);
            viewHolder.tvTitle.setTextColor(COMPLETED_TEXT_COLOR);
            viewHolder.tvContent.setTextColor(COMPLETED_CONTENT_TEXT_COLOR);
            viewHolder.tvTime.setVisibility(View.GONE);
        } else {
            int priorityIndex = timeManageItem.getPriorityIndex();
            viewHolder.tvTitle.setTextColor(UNFINISHED_TEXT_COLOR);
            viewHolder.tvContent.setTextColor(UNFINISHED_CONTENT_TEXT_COLOR);
            viewHolder.tvTime.setTextColor(UNFINISHED_TEXT_COLOR);
            // Alarm icon and time show only when alarmStatus is ALARM_ADD. Every other value
            // hides them.
            viewHolder.ivAlarm.setVisibility(timeManageItem.getAlarmStatus() == TimeManageItem.ALARM_ADD ? View.VISIBLE : View.GONE);
            viewHolder.tvTime.setVisibility(timeManageItem.getAlarmStatus() == TimeManageItem.ALARM_ADD ? View.VISIBLE : View.GONE);
            // When the formatted time equals "00:00", ignoring case, the time field is left blank;
            // it is hidden anyway unless the alarm status is ALARM_ADD.
            String timerstamp = TimeFormatter.formatTime(timeManageItem.getTime());
            viewHolder.tvTime.setText(ZERO_MS.equalsIgnoreCase(timerstamp) ? "" : timerstamp);
            //change drawable
            if (priorityIndex == TimeManageItem.HIGH_PRIORITY_INDEX) {
                RequestOptions options = new RequestOptions().centerInside();
                RequestBuilder<Drawable> requestBuilder = mLoader.load(R.drawable.ic_priority_high);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.ivPriority);
            } else if (priorityIndex == TimeManageItem.MIDDLE_PRIORITY_INDEX) {
                RequestOptions options = new RequestOptions().centerInside();
                RequestBuilder<Drawable> requestBuilder = mLoader.load(R.drawable.ic_priority_middle);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.ivPriority);
            } else if (priorityIndex == TimeManageItem.LOW_PRIORITY_INDEX) {
                RequestOptions options = new RequestOptions().centerInside();
                RequestBuilder<Drawable> requestBuilder = mLoader.load(R.drawable.ic_priority_low);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.ivPriority);
            } else {
                RequestOptions options = new RequestOptions().centerInside();
                RequestBuilder<Drawable> requestBuilder = mLoader.load(R.drawable.ic_priority_none);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.ivPriority);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null map gives 0 rows; otherwise the map must hold a list under mIndex.
        return mModelMap != null ? mModelMap.get(mIndex).size() : 0;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself; one layout
        // serves both lists.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
        return new ChildViewHolder(contentView);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 设置item中点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's views once per inflated layout so binding does no lookups; each id must
     * exist in item_expand_child.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        LinearLayout contentLayout;
        LinearLayout delete;
        ImageView ivPriority;
        ImageView ivAlarm;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivPriority = (ImageView) itemView.findViewById(R.id.iv_priority);
            ivAlarm = (ImageView) itemView.findViewById(R.id.iv_alarm);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content_layout);
            delete = (LinearLayout) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        /**
         * groupPosition receives the list key (0 or 1) and childPosition the row index within that
         * list.
         */
        public void onItemClick(TimeManageItem timeManageItem, int groupPosition, int childPosition);
    }

    /**
     * Switches the shown list without touching the map; the full rebind runs classify again with
     * the new key.
     */
    public void notifyData(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }
}
