/*
 * Keeps two separate fragment lists and serves one of them to a FragmentStatePagerAdapter,
 * choosing the list by the ClockSettings primary-mode flag on every call. Pages are added and
 * removed through addFragment and removeFragment, and each change ends in notifyDataSetChanged,
 * which arms refreshCount so that the pager's next getItemPosition calls report POSITION_NONE and
 * rebuild the pages. refreshFragments and onPageSelected pass work only to fragments of the active
 * list. Because every method reads the mode again, any position or fragment passed in must belong
 * to the list of the current mode.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.ClockSettings;
import mellario.com.digitalclockdomo.fragment.PrimaryClockFragment;
import mellario.com.digitalclockdomo.fragment.RefreshableFragment;
import mellario.com.digitalclockdomo.fragment.SecondaryClockFragment;

public class FragmentTabPagerAdapter extends FragmentStatePagerAdapter {
    
    /**
     * Pages used while primary mode is on; neither list is touched in the other mode, so both keep
     * their fragments when the mode changes.
     */
    private List<Fragment> primaryFragments = new ArrayList<>();

    private List<Fragment> secondaryFragments = new ArrayList<>();

    private Context context;

    /**
     * Number of getItemPosition calls still to be answered with POSITION_NONE;
     * notifyDataSetChanged sets it to the page count.
     */
    private int refreshCount = 0;
    
    public FragmentTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    
    @Override
    public Fragment getItem(int position) {
        
        if(ClockSettings.getInstance().isPrimaryMode()) {
            // An index outside the active list throws IndexOutOfBoundsException from List.get.
            return primaryFragments.get(position);
        } else {
            return secondaryFragments.get(position);
        }
    }
    
    @Override
    public int getCount() {
        int count = 0;
        if(ClockSettings.getInstance().isPrimaryMode()) {
            if (primaryFragments != null) {
                count = primaryFragments.size();
            }
        } else {
            if (secondaryFragments != null) {
                count = secondaryFragments.size();
            }
        }
        return count;
    }
    
    public void addFragment(Fragment fragment, Bundle args) {
        if(ClockSettings.getInstance().isPrimaryMode()) {
            // The stored page is a new instance built from the argument's class name with args,
            // not the argument itself, so the class needs a public no-argument constructor and a
            // later removeFragment must pass the instance returned by getItem.
            primaryFragments.add(Fragment.instantiate(context, fragment.getClass().getName(), args));
        } else {
            secondaryFragments.add(Fragment.instantiate(context, fragment.getClass().getName(), args));
        }
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment) {
        if(ClockSettings.getInstance().isPrimaryMode()) {
            // A fragment not in the list changes nothing, but notifyDataSetChanged still runs
            // below.
            if(primaryFragments.contains(fragment)) {
                primaryFragments.remove(fragment);
            }
        } else {
            if(secondaryFragments.contains(fragment)) {
                secondaryFragments.remove(fragment);
            }
        }
        notifyDataSetChanged();
    }

    public void refreshFragments() {
        if(ClockSettings.getInstance().isPrimaryMode()) {
            for(Fragment fragment : primaryFragments) {
                // Only fragments that implement RefreshableFragment are refreshed; the rest are
                // skipped.
                if(fragment instanceof RefreshableFragment) {
                    RefreshableFragment refreshable = (RefreshableFragment) fragment;
                    refreshable.refresh();
                }
            }
        } else {
            for(Fragment fragment : secondaryFragments) {
                if(fragment instanceof RefreshableFragment) {
                    RefreshableFragment refreshable = (RefreshableFragment) fragment;
                    refreshable.refresh();
                }
            }
        }
    }


    public void onPageSelected(int position) {
        if(ClockSettings.getInstance().isPrimaryMode()) {
            // Primary-mode pages get onShown only when they are PrimaryClockFragment instances,
            // and secondary pages only when they are SecondaryClockFragment instances.
            Fragment fragment = primaryFragments.get(position);
            if(fragment instanceof PrimaryClockFragment) {
                ((PrimaryClockFragment) fragment).onShown();
            }
        } else {
            Fragment fragment = secondaryFragments.get(position);
            if(fragment instanceof SecondaryClockFragment) {
                ((SecondaryClockFragment) fragment).onShown();
            }
        }
    }

    public void clearFragments() {
        // Both lists are cleared whatever the mode, and the pager is notified once for each list
        // that held items, so twice when both did.
        if(primaryFragments != null && primaryFragments.size() > 0) {
            primaryFragments.clear();
            notifyDataSetChanged();
        }
        if(secondaryFragments != null && secondaryFragments.size() > 0) {
            secondaryFragments.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before calling super so the count is ready when the pager asks. Example: with three
        // pages in the active list, refreshCount becomes 3, so the next three getItemPosition
        // calls return POSITION_NONE and later calls defer to the superclass.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    // Forces the pager to recreate every page once after a data change
    @Override
    public int getItemPosition(Object object) {
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
