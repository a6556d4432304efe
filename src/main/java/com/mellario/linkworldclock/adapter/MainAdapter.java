/*
 * Pager adapter that keeps its own list of fragments and makes the pager rebuild its pages
 * whenever that list changes. add stores a fresh instance made from the given fragment's class
 * with the given arguments, and remove and removeAll edit the list. Each change goes through
 * notifyDataSetChanged, which sets a countdown that getItemPosition uses up.
 */
package com.mellario.linkworldclock.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页面的Adapter
 */
public class MainAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<Fragment> clockFragments = new ArrayList<>();
    private int mChildCount = 0;

    public MainAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
        return clockFragments.get(position);
    }


    @Override
    public int getCount() {
        return clockFragments.size();
    }

    /**
     * 添加ClockFragment
     */
    public void add(Fragment fragment, Bundle bundle) {
        // Only the class name of the passed fragment is used; the stored page is a new instance
        // carrying bundle, so remove must be given that stored instance, not the argument.
        clockFragments.add(Fragment.instantiate(context, fragment.getClass().getName(), bundle));
        notifyDataSetChanged();
    }

    /**
     * 移除Fragment
     */
    public void remove(Fragment fragment) {
        if (clockFragments.contains(fragment)) {
            clockFragments.remove(fragment);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除全部Fragment
     */
    public void removeAll() {
        if (clockFragments == null || clockFragments.size() <= 0) {
            return;
        }
        clockFragments.clear();
        notifyDataSetChanged();
    }

    /**
     * 更新List
     */
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        // Answers POSITION_NONE as many times as there were pages at the last change, e.g. 3 pages
        // give 3 such answers, so each shown page is dropped and fetched again through getItem;
        // after that the default answer applies.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

}
