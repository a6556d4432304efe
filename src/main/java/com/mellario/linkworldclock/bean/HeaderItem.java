package com.mellario.linkworldclock.bean;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import eu.davidea.flexibleadapter.f.d_2;

import java.util.List;

public class HeaderItem extends eu.davidea.flexibleadapter.f.b_2<HeaderItem.HeaderViewHolder> implements d_2 {

    private String headerId;


    public HeaderItem() {
        b(true);
    }

    @Override
    public HeaderViewHolder a(View view, eu.davidea.flexibleadapter.a_2 adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void a(eu.davidea.flexibleadapter.a_2 adapter, HeaderViewHolder holder, int position, List payloads) {

        // Any payload skips the title update, so a changed header id needs a bind with no
        // payloads.
        if (payloads.size() > 0) {
            Log.d(HeaderItem.class.getSimpleName(), "HeaderItem " + headerId + " Payload " + payloads);
        } else
            holder.titleView.setText(getHeaderId());
    }

    @Override
    public boolean a(String constraint) {
        // Only the header id is lowercased; constraint must already be lowercase, or an uppercase
        // letter in it never matches.
        return getHeaderId() != null && getHeaderId().toLowerCase().trim().contains(constraint);
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    @Override
    public int c() {
        return R.layout.recycler_header_item;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HeaderItem) {
            HeaderItem inItem = (HeaderItem) o;
            // headerId must be set before equals or hashCode is used, or they throw
            // NullPointerException.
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


    static class HeaderViewHolder extends e.a.a.b_2 {

        TextView titleView;

        HeaderViewHolder(View view, eu.davidea.flexibleadapter.a_2 adapter) {
            super(view, adapter, true);
            titleView = (TextView) view.findViewById(com.wm.np.R.id.title);
            a(false);
        }
    }
}
