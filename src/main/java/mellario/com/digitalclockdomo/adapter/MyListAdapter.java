/*
 * Backs a settings-style RecyclerView list of title rows, where each row either shows a subtitle
 * with an arrow and reports clicks, or shows a switch and reports toggles, with an optional header
 * view before the rows and footer view after them. Adapter positions are shifted by one whenever a
 * header is set, so getItem, setupItem and the count and view-type methods all apply the same
 * offset. Full binds go through setupItem, while updateItem changes one subtitle and sends an
 * UPDATE_SUBTITLE payload so that only that row's subtitle text is rebound. Listener callbacks
 * receive the adapter position, not the list index.
 */
package mellario.com.digitalclockdomo.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;

public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final String TAG = "mellario.com.digitalclockdomo.adapter.MyListAdapter";
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;
    /**
     * Payload marker passed to notifyItemChanged by updateItem and matched in the payload overload
     * of onBindViewHolder to refresh only the subtitle text.
     */
    private static final int UPDATE_SUBTITLE = 101;

    private View mHeaderView;
    private View mFooterView;

    /**
     * Holds the caller's list reference as given, or a new empty list for null, so later changes
     * the caller makes to that list appear after a notify call.
     */
    private List<SimpleTitleItem> mItemList;
    private OnItemClickListener onItemClickListener;

    public MyListAdapter(List<SimpleTitleItem> itemList) {
        if (itemList == null) {
            this.mItemList = new ArrayList<>();
        } else {
            this.mItemList = itemList;
        }
    }

    /**
     * Maps the adapter position to a list index by removing the header offset, then sets text,
     * separator lines and the listener that fits the item's type. Example: with a header, adapter
     * position 3 binds list item 2.
     */
    private void setupItem(final ViewHolder holder, int position) {
        int index;
        if (mHeaderView != null) {
            index = position - 1;
        } else {
            index = position;
        }
        // The adapter position is kept on the row so that click and switch callbacks report the
        // position of the item bound now, not the one captured when the listener was made.
        holder.container.setTag(position);
        final SimpleTitleItem item = mItemList.get(index);
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleTv.setText(item.getTitle());
        }
        // Only the first list item shows a top line, whether or not a header comes before it.
        if (index == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // The bottom line, divider and off-state background are applied only to the item at list
        // index 5.
        if (index == 5) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.alarm_off_item_background));
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
        if (item instanceof SimpleArrowItem) {
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.arrowIv.setVisibility(View.VISIBLE);
            holder.switchCompat.setVisibility(View.GONE);
            final SimpleArrowItem arrowItem = ((SimpleArrowItem) item);
            if (!TextUtils.isEmpty(arrowItem.getSubTitle())) {
                holder.subTitleTv.setText(arrowItem.getSubTitle());
            }
            // A new listener is set on each bind, so a recycled row never keeps the listener of
            // the item it showed before.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int index = (int) holder.container.getTag();
                        onItemClickListener.onItemSelected(index, item.getTitle());
                    }
                }
            });
        } else if (item instanceof SimpleSwitchItem) {
            final SimpleSwitchItem switchItem = (SimpleSwitchItem) item;
            holder.subTitleTv.setVisibility(View.GONE);
            holder.arrowIv.setVisibility(View.GONE);
            holder.switchCompat.setVisibility(View.VISIBLE);
            // Clears the click listener an arrow row may have left on this recycled container.
            holder.container.setOnClickListener(null);
            // The old listener is removed before setChecked so that setting the stored state on a
            // recycled row does not report a change the user never made.
            holder.switchCompat.setOnCheckedChangeListener(null);
            holder.switchCompat.setChecked(switchItem.isOn());
            holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onItemClickListener != null) {
                        int index = (int) holder.container.getTag();
                        onItemClickListener.onSwitchChanged(index, item.getTitle(), isChecked);
                    }
                }
            });
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Takes an adapter position and removes the header offset. Any result of zero or less is
     * clamped to the first list item, so the header position returns item 0.
     */
    public SimpleTitleItem getItem(int position) {
        if (mHeaderView != null) {
            position -= 1;
        }
        
        if (position <= 0) {
            position = 0;
        }
        return mItemList.get(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot each for a header and a footer. Example: 4 items with both views gives 6.
        if (mHeaderView == null && mFooterView == null) {
            return mItemList.size();
        } else if (mHeaderView == null) {
            return mItemList.size() + 1;
        } else if (mFooterView == null) {
            return mItemList.size() + 1;
        }
        return mItemList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // The header takes position 0 and the footer takes the last position. With 4 items and
        // both views, the footer sits at position 5.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // In a grid, header and footer rows span every column, while normal rows take one
            // cell.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ((getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ?
                            gridLayoutManager.getSpanCount() : 1);
                }
            });
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, and that overload's super
     * call lands here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 绑定在带 payloads 的重载中完成
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List payLoads) {
        super.onBindViewHolder(holder, position, payLoads);
        // An empty payload list means a full bind. Header and footer rows are skipped because
        // their holders have no row views set up.
        if (payLoads.isEmpty()) {
            //如果payloads是空的，说明不是局部刷新
            if (getItemViewType(position) == TYPE_NORMAL) {
                setupItem(holder, position);
            }
        } else {
            // Only an Integer payload equal to UPDATE_SUBTITLE is handled. It rewrites just the
            // subtitle text and leaves the listeners and lines as they are.
            if (payLoads.get(0) instanceof Integer) {
                if ((int) payLoads.get(0) == UPDATE_SUBTITLE && position >= 0) {
                    final SimpleTitleItem item = getItem(position);
                    if (item instanceof SimpleArrowItem) {
                        SimpleArrowItem arrowItem = (SimpleArrowItem) item;
                        holder.subTitleTv.setText(arrowItem.getSubTitle());
                    }
                }
            }
        }
    }

    @Override
    public MyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the caller's views directly. Every other type inflates a
        // fresh item layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
        return new ViewHolder(layout);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Runs after the field is set, so getItemCount already includes the footer and the
        // notified position is the new last one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes an adapter position, the same value the listener callbacks report. It changes the
     * arrow item's subtitle, using an empty string for null or empty input, then sends a partial
     * refresh. Negative positions are ignored.
     */
    public void updateItem(int index, String subTitle) {
        if (index < 0) {
            return;
        }

        final SimpleTitleItem item = getItem(index);
        if (item instanceof SimpleArrowItem) {
            SimpleArrowItem arrowItem = ((SimpleArrowItem) item);
            if (!TextUtils.isEmpty(subTitle)) {
                arrowItem.setSubTitle(subTitle);
            } else {
                arrowItem.setSubTitle("");
            }
        }
        notifyItemChanged(index, UPDATE_SUBTITLE);
    }

    /**
     * Both callbacks get the adapter position, which includes the header offset when a header is
     * set.
     */
    public interface OnItemClickListener {
        void onItemSelected(int index, String title);

        void onSwitchChanged(int index, String title, boolean isOn);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private View bottomLine;
        private LinearLayout container;
        private TextView titleTv, subTitleTv;
        private ImageView arrowIv;
        private SwitchCompat switchCompat;
        private View dividerView;

        ViewHolder(View view) {
            super(view);
            // Header and footer holders return early and leave every row field null, so only
            // normal rows may use them.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            container = view.findViewById(R.id.root_view);
            titleTv = view.findViewById(R.id.title_tv);
            subTitleTv = view.findViewById(R.id.sub_title_tv);
            arrowIv = view.findViewById(R.id.right_icon_iv);
            switchCompat = view.findViewById(R.id.switch_sc);
            dividerView = view.findViewById(R.id.divider);
            topLine = view.findViewById(R.id.top_line);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }
}
