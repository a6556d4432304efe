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

import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;

/**
 * Settings list adapter with an optional header view at position 0 and an optional footer view at
 * the last position. Arrow items show a subtitle and right icon, switch items show a switch.
 */
public class AlarmSettingsAdapter extends RecyclerView.Adapter{
	private static final String TAG = AlarmSettingsAdapter.class.getName();
	private List<SimpleTitleItem> items;
	private View headerView;
	private View footerView;
	private AlarmSettingsListener listener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// bindHolder has an empty body. Actual row binding happens in bindPayloads, which
		// RecyclerView reaches through the payload overload below.
		bindHolder((AlarmSettingsViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		// RecyclerView calls this overload for every bind. An empty payload list means a full
		// bind; a non-empty one means a partial update.
		bindPayloads((AlarmSettingsViewHolder) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void setSettingsListener(AlarmSettingsListener listener){
		this.listener = listener;
	}

	/**
	 * Interface callback for clicking listeners
	 */
	public interface AlarmSettingsListener {
		/**
		 * Callback for item clicks
		 *
		 * @param position the position of the clicked item, taking into account a header
		 * @param content  the String content of the item, typically its title
		 */
		void onItemClick(int position, String content);

		/**
		 * Callback for a switch state change
		 *
		 * @param position the position of the clicked item, taking into account a header
		 * @param content  the String content of the item, its title
		 * @param isOn     the state of the switch
		 */
		void onSwitchChanged(int position, String content, boolean isOn);
	}

	/**
	 * position is the adapter position, header included. A null or empty subtitle is stored as "".
	 * The change is announced with UPDATE_SUB_TITLE so only the subtitle text is rebound, not the
	 * whole row.
	 */
	public void updateSubTitle(int position, String newSubTitle) {
		if (position >= 0) {
			SimpleTitleItem sitem = getItem(position);
			if (sitem instanceof SimpleArrowItem) {
				SimpleArrowItem arrowItem = (SimpleArrowItem) sitem;
				if (!TextUtils.isEmpty(newSubTitle)) {
					arrowItem.setSubTitle(newSubTitle);
				} else {
					arrowItem.setSubTitle("");
				}
			}
			// announce a change has happened
			notifyItemChanged(position, UPDATE_SUB_TITLE);
		}
	}

	/**
	 * Initialize the adapter with a list of items
	 *
	 * @param newItems a list of SimpleTitleItems to be inserted into the adapter
	 */
	public AlarmSettingsAdapter(List<SimpleTitleItem> newItems) {
		// A null list becomes an empty list, so getItemCount and getItem need no null checks. A
		// non-null list is kept by reference, so outside changes show only after a notify call.
		if (newItems == null) {
			this.items = new ArrayList<>();
		} else {
			this.items = newItems;
		}
	}

	/**
	 * Payload marker passed to notifyItemChanged. bindPayloads acts on it only when it is the
	 * first payload.
	 */
	static final int UPDATE_SUB_TITLE = 101;

	public void bindPayloads(AlarmSettingsViewHolder viewHolder, int position, List payloads) {
		// This routes to the two-argument onBindViewHolder and so to bindHolder.
		super.onBindViewHolder(viewHolder, position, payloads);
		// Only TYPE_ITEM rows get data. Header and footer views are supplied by the caller and are
		// not bound here.
		if (payloads.isEmpty()) {
			if (getItemViewType(position) == TYPE_ITEM) {
				bindItem(viewHolder, position);
			} else if (getItemViewType(position) == TYPE_HEADER) {
			}
		} else if (payloads.get(0) instanceof Integer) {
			switch ((Integer) payloads.get(0)) {
				case UPDATE_SUB_TITLE:
					if (position >= 0) {
						SimpleTitleItem sitem = getItem(position);
						if (sitem instanceof SimpleArrowItem) {
							SimpleArrowItem arrowItem = (SimpleArrowItem) sitem;
							viewHolder.subTitleView.setText(arrowItem.getSubTitle());
						}
					}
					break;
			}
		}
	}

	private void bindItem(final AlarmSettingsViewHolder viewHolder, final int position) {
		int realPosition = position;
		// Adapter position 0 is the header, so list index = position - 1. The footer sits after
		// all items and needs no offset.
		if (headerView != null) {
			realPosition -= 1;
		}
		// The tag keeps the adapter position, header included. The click and switch callbacks read
		// it back, so they report adapter positions.
		viewHolder.rootView.setTag(position);
		final SimpleTitleItem item = items.get(realPosition);
		if (!TextUtils.isEmpty(item.getTitle())) {
			viewHolder.titleView.setText(item.getTitle());
		}
		// The top line shows only on the first list item (index 0, header excluded).
		if (realPosition == 0){
			viewHolder.topLine.setVisibility(View.VISIBLE);
		}else {
			viewHolder.topLine.setVisibility(View.GONE);
		}
		// Only the row at list index 5 (header excluded) gets the bottom line, divider and
		// alarm-off background colour.
		if (realPosition == 5){
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.rootView.setBackgroundColor(MyApplication.getAppContext2().getResources().getColor(R.color.alarm_off_item_background));
		}else {
			viewHolder.bottomLine.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);
		}
		if (item instanceof SimpleArrowItem) {
			viewHolder.subTitleView.setVisibility(View.VISIBLE);
			viewHolder.rightIcon.setVisibility(View.VISIBLE);
			viewHolder.switchView.setVisibility(View.GONE);
			SimpleArrowItem arrowItem = (SimpleArrowItem) item;
			if (!TextUtils.isEmpty(arrowItem.getSubTitle())) {
				viewHolder.subTitleView.setText(arrowItem.getSubTitle());
			}
			// listener is checked at click time, so it may be set after binding. The title
			// reported is the one captured when the row was bound.
			viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						int position = (Integer) viewHolder.rootView.getTag();
						listener.onItemClick(position, item.getTitle());
					}
				}
			});
		} else if (item instanceof SimpleSwitchItem) {
			SimpleSwitchItem switchItem = (SimpleSwitchItem) item;
			viewHolder.subTitleView.setVisibility(View.GONE);
			viewHolder.rightIcon.setVisibility(View.GONE);
			viewHolder.switchView.setVisibility(View.VISIBLE);
			// The switch starts from the item's state. The callback reports the new state but does
			// not write it back to the item.
			viewHolder.rootView.setOnClickListener(null);
			viewHolder.switchView.setOnCheckedChangeListener(null);
			viewHolder.switchView.setChecked(switchItem.isOn());
			viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (listener != null) {
						int position = (Integer) viewHolder.rootView.getTag();
						listener.onSwitchChanged(position, item.getTitle(), isChecked);
					}
				}
			});
		}
	}

	public void bindHolder(AlarmSettingsViewHolder holder, int position){

	}

	/**
	 * Get the count of items in the list, including a row for the header, if any
	 *
	 * @return the number of items in the list, including the header
	 */
	@Override
	public int getItemCount() {
		// Count = items + 1 for a header + 1 for a footer. For example, 6 items with only a header
		// give 7.
		return headerView == null && footerView == null ? items.size() :
				headerView == null ? items.size() + 1 :
						footerView == null ? items.size() + 1 : items.size() + 2;
	}

	/**
	 * Retrieve an item from the list of items.
	 * Note, If a header exists, it takes position 0, so any call to retrieve a regular
	 * item needs to be offset by 1 (which is taken care of in this method).
	 *
	 * @param position the position of the content item to retrieve
	 * @return the requested item's content.
	 */
	public SimpleTitleItem getItem(int position) {
		// position is an adapter position. With a header, position 0 maps to -1 and is clamped to
		// 0, so the header position returns the first item. A position past the end throws
		// IndexOutOfBoundsException.
		if (headerView != null) {
			position -= 1;
		}
		if (position <= 0) {
			position = 0;
		}
		return items.get(position);
	}

	/**
	 * Add a header view to the top of the list
	 *
	 * @param view the header view
	 */
	public void addHeader(View view) {
		// Position 0 becomes the header, so every item moves down by one position.
		this.headerView = view;
		notifyItemInserted(0);
	}

	/**
	 * TYPE_HEADER and TYPE_FOOTER are only returned when the matching view is set.
	 */
	static final int TYPE_HEADER = 0;
	static final int TYPE_FOOTER = 1;
	static final int TYPE_ITEM = 2;

	/**
	 * Get the type of the view for the provided position. This is used to determine which
	 * ViewHolder implementation will be associated with this view.
	 *
	 * @param position the position of the item in the list, taking the header into account
	 * @return an integer indicating the view type of this position; currently there are three
	 * possible types: TYPE_HEADER (0), TYPE_FOOTER (1) and TYPE_ITEM (2).
	 */
	@Override
	public int getItemViewType(int position) {
		int result = TYPE_ITEM;
		// A header takes position 0 before the footer is considered. The footer is always the last
		// position.
		if (headerView != null || footerView != null) {
			if (headerView != null && position == 0) {
				result = TYPE_HEADER;
			} else if (footerView != null && position == getItemCount() - 1) {
				result = TYPE_FOOTER;
			}
		}
		return result;
	}

	public AlarmSettingsViewHolder createHolder(ViewGroup parent, int viewType) {
		AlarmSettingsViewHolder viewHolder = null;
		// Header and footer holders wrap the single caller-supplied view instead of inflating a
		// new one.
		if (headerView != null && viewType == TYPE_HEADER) {
			viewHolder = new AlarmSettingsViewHolder(headerView);
		} else if (footerView != null && viewType == TYPE_FOOTER) {
			viewHolder = new AlarmSettingsViewHolder(footerView);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
			viewHolder = new AlarmSettingsViewHolder(v);
		}
		return viewHolder;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			// In a grid, the header and footer span every column; each item takes one cell.
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return getItemViewType(position) == TYPE_HEADER
							|| getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}


	/**
	 * Basic ViewHolder class for this adapter
	 */
	class AlarmSettingsViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout rootView;
		private TextView titleView;
		private TextView subTitleView;
		private ImageView rightIcon;
		private SwitchCompat switchView;
		private View divider;
		private View topLine;
		private View bottomLine;

		/**
		 * Constructor for the class, initializes all child views.
		 *
		 * @param itemView the root view of the item, each child is found by ID
		 */
		AlarmSettingsViewHolder(View itemView) {
			super(itemView);
			// Header and footer views lack the row children, so all fields stay null for them.
			// Only TYPE_ITEM holders may be bound.
			if (itemView != headerView && itemView != footerView) {
				rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
				titleView = (TextView) itemView.findViewById(R.id.title_tv);
				subTitleView = (TextView) itemView.findViewById(R.id.sub_title_tv);
				rightIcon = (ImageView) itemView.findViewById(R.id.right_icon_iv);
				switchView = (SwitchCompat) itemView.findViewById(R.id.switch_sc);
				divider = itemView.findViewById(R.id.divider);
				topLine = itemView.findViewById(R.id.top_line);
				bottomLine = itemView.findViewById(R.id.bottom_line);
			}
		}
	}
}
