package com.mellario.linkworldclock.adapter;

import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.HeaderItem;

import eu.davidea.fastscroller.FastScroller;

import java.util.List;

public class AddCityAdapter extends eu.davidea.flexibleadapter.a_2<AddCityItem> implements FastScroller.d_2 {


    public AddCityAdapter(List<AddCityItem> items) {
        super(items, null);
    }


    @Override
    public String a(int position) {
        // Whatever k returns for this position must be a HeaderItem with a non-null id, or this
        // throws.
        return ((HeaderItem) k(position)).getHeaderId().toUpperCase();
    }
}
