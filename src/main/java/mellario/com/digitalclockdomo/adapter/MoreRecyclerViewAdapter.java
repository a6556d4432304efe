/*
 * Shows MoreItem entries in a RecyclerView, each row with an icon and two titles, and reports row
 * taps to an optional listener. Rows are inflated from more_item_layout, then onBindViewHolder
 * loads the icon through Glide from the DefaultMoreItemConstant.ICON_ID table and wires the click
 * handlers. The no-argument constructor leaves the context and the list null, so getItemCount
 * reports zero until a list exists.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.MoreItem;

public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<MoreRecyclerViewAdapter.ViewHolder> {

    List<MoreItem> mMoreItems;
    Context mContext;

    public MoreRecyclerViewAdapter() {

    }


    public MoreRecyclerViewAdapter(Context context, List<MoreItem> moreItems) {
        this.mContext = context;
        this.mMoreItems = moreItems;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MoreItem moreItem = mMoreItems.get(position);
        try {
            // The item's own icon id indexes ICON_ID first, and an exception such as an
            // out-of-range index sends control to the catch block.
            Glide.with(mContext).load(DefaultMoreItemConstant.ICON_ID[moreItem.getIconId()]).into(holder.mIcon);
        } catch (Exception e) {
            // Fall back to the icon matching the item's position
            try {
                // If this load also throws, the exception is swallowed and no new image is
                // requested for the row.
                Glide.with(mContext).load(DefaultMoreItemConstant.ICON_ID[position]).into(holder.mIcon);
            } catch (Exception ex) {

            }
        }
        holder.mZnTitle.setText(moreItem.getZhTitle());
        holder.mEnTitle.setText(moreItem.getEnTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at click time, so it can be set after rows are bound;
                // the position passed on is the one captured when the row was bound.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onClick(moreItem, view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Returning true consumes the long press, so that gesture only gives haptic
                // feedback and does not trigger the click listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMoreItems != null ? mMoreItems.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.more_item_layout, parent, false));
    }


    /**
     * Holds the icon and both title views found once in each inflated row, so that rebinding does
     * not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mZnTitle;
        TextView mEnTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mEnTitle = (TextView) itemView.findViewById(R.id.tv_en_title);
            mZnTitle = (TextView) itemView.findViewById(R.id.tv_zh_title);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(MoreItem moreItem,View view, int index);
    }
}
