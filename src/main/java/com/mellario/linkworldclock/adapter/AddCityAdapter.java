package com.mellario.linkworldclock.adapter;

import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.HeaderItem;

import eu.davidea.fastscroller.FastScroller;

import java.util.List;

public class AddCityAdapter extends eu.davidea.flexibleadapter.FlexibleAdapter<AddCityItem> implements FastScroller.BubbleTextCreator {


    public AddCityAdapter(List<AddCityItem> items) {
        super(items, null);
    }


    @Override
    public String onCreateBubbleText(int position) {
        // Whatever getSectionHeader returns for this position must be a HeaderItem with a non-null
        // id, or this throws.
        return ((HeaderItem) getSectionHeader(position)).getHeaderId().toUpperCase();
    }
}
