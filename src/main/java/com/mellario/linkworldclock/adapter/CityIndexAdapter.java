package com.mellario.linkworldclock.adapter;

import android.support.annotation.Nullable;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

import com.mellario.linkworldclock.bean.HeaderItem;
import com.mellario.linkworldclock.bean.CityItem;

public class CityIndexAdapter extends FlexibleAdapter<CityItem> implements FastScroller.BubbleTextCreator {
    public CityIndexAdapter(@Nullable List<CityItem> items) {
        super(items, null);
    }

    /**
     * Every position passed here is expected to hold a HeaderItem, otherwise the cast fails.
     * Example: header id "b" shows as "B".
     */
    @Override
    public String onCreateBubbleText(int position) {
        HeaderItem header = (HeaderItem) getSectionHeader(position);
        return header.getHeaderId().toUpperCase();
    }
}
