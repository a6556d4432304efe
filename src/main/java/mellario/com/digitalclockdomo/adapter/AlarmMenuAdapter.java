/*
 * Binds a list of AlarmItem objects to rows that all share one layout, whose parts are shown or
 * hidden per row. When GooglePayManager reports isGooglePlay and the user is not VIP, a
 * facebookLayout row is placed after every three alarms. When the list is empty, a single
 * placeholder row is shown instead. getItemCount, onBindViewHolder and updateItem each apply the
 * same mapping between row positions and list indexes, so a change to the slot spacing must be
 * made in all three. Each bound control stores its alarm's list index as its view tag, and onClick
 * and onCheckedChanged read that tag back to pass the index and item to the listeners the owner
 * registered.
 */
package mellario.com.digitalclockdomo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class AlarmMenuAdapter
        extends RecyclerView.Adapter<AlarmMenuAdapter.ViewHolder>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Used only to build the delete confirmation dialog; the no-argument constructor leaves it
     * null, so setmContext must be called before a delete_img click.
     */
    private Context mContext;
    /**
     * updateList replaces this with the caller's own list object, so later changes the caller
     * makes to that list are seen here without a copy.
     */
    private List<AlarmItem> alarmItems = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Shared by both delete controls: delete_img calls it after confirmation, btnDelete calls it
     * at once.
     */
    private OnItemClickListener onDeleteClickListener;
    private OnCheckChangeListener onCheckedChangeListener;

    public AlarmMenuAdapter()
    {
    }

    /**
     * Turns day numbers into a space-separated label. Each day d is shown as weekdays[d - 1] in
     * upper case, so the list [1, 3] gives entries 0 and 2 of the array joined by a space.
     */
    private String makeRepeatDayString(ArrayList<Integer> days)
    {
        if (days == null)
        {
            return "";
        }

        // Seven entries are read as a full week whatever their values, and the order of the other
        // days is kept as given.
        if (days.size() == 7)
        {
            return ResourceUtil.getString(R.string.every_day);
        }

        String[] weekdays = ResourceUtil.getStringArray(R.array.week_string_array_short2);
        StringBuilder daysBulder = new StringBuilder();
        for (int i = 0; i < days.size(); i++)
        {
            int day = days.get(i);

            // Only the first position checks for 0, and that first entry is not upper-cased.
            if (i == 0)
            {
                if (days.get(0) == 0)
                {
                    // day 0 maps to the last entry of the array
                    daysBulder.append(weekdays[weekdays.length - 1]);
                }
                else
                {
                    daysBulder.append(weekdays[day - 1].toUpperCase());// 减1是因为对应weekdays数组
                }
            }
            else
            {
                // A leading space before every entry after the first means the result has no
                // trailing separator.
                daysBulder.append(" ")
                        .append(weekdays[day - 1].toUpperCase());
            }
        }
        return daysBulder.toString();
    }


    /**
     * getRepeatDay holds integers separated by single spaces; an empty or null value means the
     * alarm does not repeat.
     */
    private void setRepeatDay(ViewHolder holder, AlarmItem alarmItem)
    {
        if (!TextUtils.isEmpty(alarmItem.getRepeatDay()))
        {
            String repeatDay[] = alarmItem.getRepeatDay().split(" ");
            ArrayList<Integer> days = new ArrayList<>();
            for (int i = 0; i < repeatDay.length; i++)
            {
                // Any token that is not an integer makes parseInt throw a NumberFormatException,
                // and binding stops there.
                days.add(Integer.parseInt(repeatDay[i]));
            }
            String daysString = makeRepeatDayString(days);
            if (!TextUtils.isEmpty(daysString))
            {
                holder.alarmRepeatDayTv.setText(daysString);
            }
        }
        else
        {
            holder.alarmRepeatDayTv.setText(ResourceUtil.getString(R.string.never_repeat));
        }
    }


    /**
     * getTime is a count of minutes, split into hours and minutes, so 450 gives "07:30" and 75
     * gives "01:15"; the hour is not wrapped at 24.
     */
    private void setTime(ViewHolder holder, AlarmItem alarmItem)
    {
        int minutes = alarmItem.getTime();
        String timeStr = String.format(Locale.getDefault(),
                "%02d:%02d", minutes / 60, minutes % 60);
        if (!TextUtils.isEmpty(timeStr))
        {
            holder.alarmTimeTv.setText(timeStr);
        }
    }


    /**
     * The insert notice uses the row count after the add, and a full refresh follows, so the slot
     * rows and index tags are rebuilt.
     */
    public void addItem(AlarmItem item)
    {
        alarmItems.add(item);
        notifyItemInserted(getItemCount());
        notifyDataSetChanged();
    }

    /**
     * Takes a list index, not a row position; the full refresh recomputes slot rows and the index
     * tags after the removal.
     */
    public void deleteItem(int adapterPosition)
    {
        alarmItems.remove(adapterPosition);
        notifyDataSetChanged();
    }


    /**
     * Without slots, the count is the list size, but an empty or null list still reports one row
     * for the placeholder. With slots, a non-empty list of n alarms gives n + n/3 rows, so 3 gives
     * 4 and 7 gives 9, and an empty or null list gives 1.
     */
    @Override
    public int getItemCount()
    {
        int size;
        if (GlobalConfigure.getInstance().isVIP()|| !GooglePayManager.getInstance().isGooglePlay()){
            size = alarmItems == null ? 0 : alarmItems.size();
        }else {
            // one ad slot after every three alarms
            if(alarmItems!=null&&alarmItems.size()>0){
                // Integer division adds one row per full group of three, so a trailing partial
                // group gets no slot after it.
                size = alarmItems.size() + alarmItems.size()/3;
            }else {
                size=1;
            }
        }


        // The second VIP check gives the same value as the first branch, so it leaves the count
        // unchanged.
        if (size == 0){
            return 1;
        }else {
            if (GlobalConfigure.getInstance().isVIP()|| !GooglePayManager.getInstance().isGooglePlay()){
                size = alarmItems == null ? 0 : alarmItems.size();
            }
        }


        return size;
    }


    public Context getmContext()
    {
        return mContext;
    }

    /**
     * Holders are reused, so every path sets the visibility of the placeholder, slot and alarm
     * views again rather than relying on the defaults.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Row 0 of an empty list is the placeholder; the time area and background button are
        // hidden, so no index tag is set and no click reaches the list.
        if(position==0&&alarmItems.size()==0){
            holder.haveclcok.setVisibility(View.VISIBLE);
            holder.backgroundIb.setVisibility(View.GONE);
            holder.item_time.setVisibility(View.GONE);
            return;
        }else {
            holder.haveclcok.setVisibility(View.GONE);
            holder.backgroundIb.setVisibility(View.VISIBLE);
            holder.item_time.setVisibility(View.VISIBLE);

            if (GooglePayManager.getInstance().isGooglePlay()){
                if(alarmItems.size()<=0&&position ==0&& !GlobalConfigure.getInstance().isVIP()){
                    holder.facebookLayout.setVisibility(View.VISIBLE);
                    holder.alarmItme.setVisibility(View.GONE);
                    return;
                }

                // Rows 3, 7, 11 and so on are the slot rows, matching the n/3 extra rows counted
                // in getItemCount.
                if ((position + 1) % 4 == 0 && position > 0 && !GlobalConfigure.getInstance().isVIP()){
                    holder.facebookLayout.setVisibility(View.VISIBLE);
                    holder.alarmItme.setVisibility(View.GONE);
                    return;
                }

                holder.facebookLayout.setVisibility(View.GONE);
                holder.alarmItme.setVisibility(View.VISIBLE);

                // Subtracts the number of slot rows before this one; row 4 gives index 3, and row
                // 8 gives index 8 - 2 = 6.
                int tempPosition = position;
                if(!GlobalConfigure.getInstance().isVIP()){
                    // skip the ad slots placed before this position
                    tempPosition = position - ((position+1) / 4);
                }
                AlarmItem alarmItem = alarmItems.get(tempPosition);
                setTime(holder, alarmItem);
                setRepeatDay(holder, alarmItem);
                holder.alarmTagTv.setText(alarmItem.getTag());
                // Tags store the list index rather than the row position, so the click and check
                // handlers can index alarmItems directly.
                holder.backgroundIb.setTag(tempPosition);
                holder.backgroundIb.setOnClickListener(this);
                holder.deleteIb.setTag(tempPosition);
                holder.deleteIb.setOnClickListener(this);

                // The tag is set before setChecked, so a check callback on a reused holder reads
                // this item's index.
                holder.isAlarmOnSwitch.setTag(tempPosition);
                holder.isAlarmOnSwitch.setChecked(alarmItem.isAlarmOn());
                holder.isAlarmOnSwitch.setOnCheckedChangeListener(this);
                // Reset to the default icon first, so a reused holder does not keep the previous
                // alarm's icon when getIcon returns 0.
                holder.closeIcon.setImageResource(R.drawable.ic_defaul_little_white);
                if (alarmItem.getIcon() != 0)
                {
                    holder.closeIcon.setImageResource(alarmItem.getIcon());
                }
                holder.deleteBtn.setTag(tempPosition);
                holder.deleteBtn.setOnClickListener(this);
            }else {
                // Without isGooglePlay there are no slot rows, and row position and list index are
                // the same.
                holder.facebookLayout.setVisibility(View.GONE);
                holder.alarmItme.setVisibility(View.VISIBLE);

                int tempPosition = position;
                AlarmItem alarmItem = alarmItems.get(tempPosition);
                setTime(holder, alarmItem);
                setRepeatDay(holder, alarmItem);
                holder.alarmTagTv.setText(alarmItem.getTag());
                holder.backgroundIb.setTag(tempPosition);
                holder.backgroundIb.setOnClickListener(this);
                holder.deleteIb.setTag(tempPosition);
                holder.deleteIb.setOnClickListener(this);

                holder.isAlarmOnSwitch.setTag(tempPosition);
                holder.isAlarmOnSwitch.setChecked(alarmItem.isAlarmOn());
                holder.isAlarmOnSwitch.setOnCheckedChangeListener(this);
                holder.closeIcon.setImageResource(R.drawable.ic_defaul_little_white);
                if (alarmItem.getIcon() != 0)
                {
                    holder.closeIcon.setImageResource(alarmItem.getIcon());
                }
                holder.deleteBtn.setTag(tempPosition);
                holder.deleteBtn.setOnClickListener(this);

            }

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The tag is the list index stored during binding, so the item is looked up without any
        // row-to-index conversion.
        int adapterPosition = (Integer) buttonView.getTag();
        AlarmItem alarmItem = alarmItems.get(adapterPosition);
        if (onCheckedChangeListener != null)
        {
            onCheckedChangeListener.onCheckChange(adapterPosition, alarmItem, isChecked);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The views are told apart by layout id: background_ib opens the item, delete_img asks
        // before deleting, and btnDelete deletes without asking.
        switch (v.getId())
        {
            case R.id.background_ib:
                int adapterPosition = (Integer) v.getTag();
                AlarmItem alarmItem = alarmItems.get(adapterPosition);
                if (onClickListener != null)
                {
                    onClickListener.onItemClick(adapterPosition, alarmItem);
                }

                break;
            case R.id.delete_img:
                final int pos = (Integer) v.getTag();
                final AlarmItem alarm = alarmItems.get(pos);
                if (onDeleteClickListener != null)
                {
                    // The listener runs only if the positive button is pressed; the negative
                    // button closes the dialog and does nothing else.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("删除闹钟");
                    builder.setMessage("确定删除闹钟?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            onDeleteClickListener.onItemClick(pos, alarm);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                    builder.show();
                }
                break;
            case R.id.btnDelete:
                int deletePosition = (Integer) v.getTag();
                AlarmItem alarmToDelete = alarmItems.get(deletePosition);
                if (onDeleteClickListener != null)
                {
                    onDeleteClickListener.onItemClick(deletePosition, alarmToDelete);
                }
                break;
        }
    }

    /**
     * Every row inflates the same layout; onBindViewHolder picks which part of it is visible.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_menu_item, parent, false);
        return new ViewHolder(v);
    }

    public void setOnCheckedChangeListener(OnCheckChangeListener listener)
    {
        this.onCheckedChangeListener = listener;
    }

    public void setOnClickListener(OnItemClickListener listener)
    {
        this.onClickListener = listener;
    }

    public void setOnDeleteClickListener(OnItemClickListener listener)
    {
        this.onDeleteClickListener = listener;
    }

    public void setmContext(Context mContext)
    {
        this.mContext = mContext;
    }

    /**
     * adapterPosition is a list index. An empty list makes this a no-op. The stored item takes
     * item's values, then item's row (by alarmId) is updated.
     */
    public void updateItem(int adapterPosition, AlarmItem item)
    {
        // The index is not checked against the upper bound, so it must be smaller than the list
        // size.
        if (alarmItems == null || alarmItems.size() <= 0)
        {
            return;
        }

        AlarmItem alarmItem = alarmItems.get(adapterPosition);
        alarmItem.copy(item);
        // item's values are written to every stored row whose alarmId matches the id of the item
        // held in the list.
        item.updateAll("alarmId = ?", alarmItem.getId() + "");
        int rowPosition = adapterPosition;
        if (GooglePayManager.getInstance().isGooglePlay() && !GlobalConfigure.getInstance().isVIP())
        {
            // one ad row precedes every three alarms
            rowPosition = adapterPosition + adapterPosition / 3;
        }
        // With slots, index 5 becomes row 5 + 1 = 6, the inverse of the mapping in
        // onBindViewHolder.
        notifyItemChanged(rowPosition);
    }

    /**
     * A full refresh is needed because both the row count and the slot placement depend on the
     * list size.
     */
    public void updateList(List<AlarmItem> alarmItems)
    {
        this.alarmItems = alarmItems;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener
    {
        void onItemClick(int adapterPostion, AlarmItem alarmItem);
    }

    public interface OnCheckChangeListener
    {
        void onCheckChange(int adapterPosition, AlarmItem alarmItem, boolean isOn);
    }

    /**
     * Holds both row forms; deleteIb is bound to R.id.btnDelete and deleteBtn to R.id.delete_img,
     * which is why onClick switches on those ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private FrameLayout alarmItme;
        private TextView haveclcok;
        private TextView alarmTimeTv;
        private TextView alarmTagTv;
        private TextView alarmRepeatDayTv;
        private SwitchCompat isAlarmOnSwitch;
        private ImageButton backgroundIb;
        private Button deleteIb;
        private ImageView closeIcon;
        private ImageButton deleteBtn;
        private LinearLayout item_time;
        private LinearLayout facebookLayout;

        ViewHolder(View itemView)
        {
            super(itemView);
            alarmItme = itemView.findViewById(R.id.alarm_itme_container);
            haveclcok = itemView.findViewById(R.id.haveclcok);
            alarmTimeTv = itemView.findViewById(R.id.alarm_time_tv);
            // The typeface is loaded from the asset file each time a holder is created, using the
            // application context rather than mContext.
            Typeface typeFace =Typeface.createFromAsset(MyApplication.getContext().getAssets(),"fonts/Digital-7Mono.ttf");
            alarmTimeTv.setTypeface(typeFace);
            alarmTagTv = itemView.findViewById(R.id.alarm_tag);
            alarmRepeatDayTv = itemView.findViewById(R.id.alarm_repeat_day_tv);
            isAlarmOnSwitch = itemView.findViewById(R.id.is_alarm_on_switch);
            backgroundIb = itemView.findViewById(R.id.background_ib);
            deleteIb = itemView.findViewById(R.id.btnDelete);
            closeIcon = itemView.findViewById(R.id.close_img);
            deleteBtn = itemView.findViewById(R.id.delete_img);
            item_time = itemView.findViewById(R.id.item_time);
            facebookLayout = itemView.findViewById(R.id.facebook_itme_layout);
        }
    }
}
