/*
 * Binds a list of MoreItem entries to RecyclerView rows that show an icon and two titles, and
 * reports row taps to an optional OnItemClickListener. Icons are taken from the MenuConfig.iconIds
 * table and loaded with Glide.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellario.LCDWatch.Pro.R;

import java.util.List;

import mellario.com.digitalclockdomo.MenuConfig;
import mellario.com.digitalclockdomo.bean.MoreItem;

public class MoreItemAdapter extends RecyclerView.Adapter<MoreItemAdapter.MoreViewHolder>{

    /**
     * Holds the three row views, found once when the row is created, so binding does no view
     * lookups.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView englishTitleView;
        TextView chineseTitleView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            englishTitleView = itemView.findViewById(R.id.tv_en_title);
            chineseTitleView = itemView.findViewById(R.id.tv_zh_title);
        }
    }

    public interface OnItemClickListener {
        void onClick(MoreItem moreItem, View view, int position);
    }

    List<MoreItem> items;
    Context context;

    private OnItemClickListener itemClickListener;

    /**
     * With this constructor items stays null, so getItemCount returns 0 and no row is ever created
     * or bound.
     */
    public MoreItemAdapter() {
    }

    public MoreItemAdapter(Context context, List<MoreItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.more_item_layout, viewGroup, false);
        return new MoreViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreViewHolder moreViewHolder, final int position) {
        final MoreItem item = items.get(position);
        // The icon index is the item's own icon id. If that lookup or load throws, the row
        // position is used as the index instead. If that fails too, the exception is dropped and
        // the view keeps whatever image it had.
        try {
            Glide.with(context)
                    .load(MenuConfig.iconIds[item.getIconId()])
                    .into(moreViewHolder.iconView);
        } catch (Exception e) {
            try {
                Glide.with(context)
                        .load(MenuConfig.iconIds[position])
                        .into(moreViewHolder.iconView);
            } catch (Exception error) {}
        }
        moreViewHolder.chineseTitleView.setText(item.getZhTitle());
        moreViewHolder.englishTitleView.setText(item.getEnTitle());
        // The listener is read when the tap happens, so one set after binding still receives taps.
        // The item and position passed are the ones captured at this bind.
        moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getOnItemClickListener() != null) {
                    getOnItemClickListener().onClick(item, v, position);
                }
            }
        });
        moreViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it. The feedback
                // ignores the system-wide haptic setting.
                v.performHapticFeedback(0, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items != null) ? items.size() : 0;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
