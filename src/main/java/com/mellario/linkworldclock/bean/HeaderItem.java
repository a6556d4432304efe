/*
 * Section header for the city list, labelled by its headerId string. That id drives the shown
 * title, filtering, equality and hashing, so setHeaderId must be called before the header is
 * compared, hashed or filtered.
 */
package com.mellario.linkworldclock.bean;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import eu.davidea.flexibleadapter.items.IFilterable;

import java.util.List;

public class HeaderItem extends eu.davidea.flexibleadapter.items.AbstractHeaderItem<HeaderItem.HeaderViewHolder> implements IFilterable<String> {

    private String headerId;


    /**
     * Headers are marked draggable as soon as they are created.
     */
    public HeaderItem() {
        setDraggable(true);
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {

        // A payload bind only logs; the title text changes only on a full bind.
        if (payloads.size() > 0) {
            Log.d(HeaderItem.class.getSimpleName(), "HeaderItem " + headerId + " Payload " + payloads);
        } else
            holder.titleView.setText(getHeaderId());
    }

    @Override
    public boolean filter(String constraint) {
        // The id is lowercased and trimmed but the constraint is not, so callers must pass a
        // lowercase constraint: id "B" matches "b" but not "B". A null id never matches.
        return getHeaderId() != null && getHeaderId().toLowerCase().trim().contains(constraint);
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_header_item;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HeaderItem) {
            HeaderItem inItem = (HeaderItem) o;
            // headerId must be non-null on this header, as hashCode also requires.
            return this.headerId.equals(inItem.headerId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return headerId.hashCode();
    }

    public String getHeaderId() {
        return headerId;
    }

    @Override
    public String toString() {
        return "HeaderItem[id=" + headerId;
    }


    static class HeaderViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {

        TextView titleView;

        HeaderViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter, true);
            titleView = (TextView) view.findViewById(com.wm.np.R.id.title);
            setFullSpan(false);
        }
    }
}
