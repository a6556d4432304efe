/*
 * Supplies pages to a fragment view pager from one of two fragment lists, picking the
 * digital-theme list or the simulation-theme list on every call from GlobalConfigure's current
 * theme. Each add, remove or clear ends in notifyDataSetChanged, which records the page count so
 * that getItemPosition marks that many live pages stale and the pager rebuilds them. The two
 * refresh methods reach into the current list and call update methods on pages of known fragment
 * types.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.fragment.AddCityFragment;
import mellario.com.digitalclockdomo.fragment.DigitalClockFragment;
import mellario.com.digitalclockdomo.fragment.SimulationClockFragment;

public class ClockFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<Fragment> digitalClockFragments = new ArrayList<>();

    private List<Fragment> simulationClockFragments = new ArrayList<>();

    /**
     * Counts the upcoming getItemPosition calls that still answer POSITION_NONE, and is reset to
     * the page count on each notifyDataSetChanged.
     */
    private int mChildCount = 0;

    private static final String TAG = "ClockFragmentAdapter";

    public ClockFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return GlobalConfigure.getInstance().isDigitalTheme() ? digitalClockFragments.get(position) : simulationClockFragments.get(position);
    }

    @Override
    public int getCount() {
        // The theme is read on each call, so switching theme and then notifying swaps the whole
        // page set.
        return GlobalConfigure.getInstance().isDigitalTheme() ? (digitalClockFragments != null ? digitalClockFragments.size() : 0) : (simulationClockFragments != null ? simulationClockFragments.size() : 0);
    }

    /**
     * Clears both theme lists and notifies once for each list that had pages; if both are already
     * empty, no notification is sent.
     */
    public void removeAll() {
        if (digitalClockFragments != null && digitalClockFragments.size() > 0) {
            digitalClockFragments.clear();
            notifyDataSetChanged();
        }
        if (simulationClockFragments != null && simulationClockFragments.size() > 0) {
            simulationClockFragments.clear();
            notifyDataSetChanged();
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // The count is captured before the base class refreshes the pager, because that refresh
        // calls getItemPosition for each live page.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // After a data change, report each existing page as gone so the pager recreates them
    @Override
    public int getItemPosition(Object object) {
        // With three pages, the first three calls return POSITION_NONE and a fourth falls through
        // to the base answer, POSITION_UNCHANGED.
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Stores a new fragment of the same class as the one passed in, with the bundle as its
     * arguments, and keeps that instead of the passed instance; it goes into the current theme's
     * list only.
     */
    public void add(Fragment fragment, Bundle bundle) {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            digitalClockFragments.add(Fragment.instantiate(context, fragment.getClass().getName(), bundle));
        } else {
            simulationClockFragments.add(Fragment.instantiate(context, fragment.getClass().getName(), bundle));
        }
        notifyDataSetChanged();
    }

    // Does nothing
    public void insert(Fragment fragment, Bundle bundle, int position) {
    }

    /**
     * Only the current theme's list is touched, and listeners are notified even when the fragment
     * was not found.
     */
    public void remove(Fragment fragment) {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            if (digitalClockFragments.contains(fragment)) {
                digitalClockFragments.remove(fragment);
            }
        } else {
            if (simulationClockFragments.contains(fragment)) {
                simulationClockFragments.remove(fragment);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The position indexes the current theme's list, so an out-of-range value throws
     * IndexOutOfBoundsException, and pages of other types are skipped.
     */
    public void changeTemperatureStyle(int position) {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            Fragment fragment = digitalClockFragments.get(position);
            if (fragment instanceof DigitalClockFragment) {
                ((DigitalClockFragment) fragment).updateTemperature();
            }
        } else {
            Fragment fragment = simulationClockFragments.get(position);
            if (fragment instanceof SimulationClockFragment) {
                ((SimulationClockFragment) fragment).updateTemperature();
            }
        }
    }

    public void changeTimeStyle() {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            for (Fragment fragment : digitalClockFragments) {
                if (fragment instanceof AddCityFragment) {
                    ((AddCityFragment) fragment).updateSkinColor();
                }
            }

        } else {
            for (Fragment fragment : simulationClockFragments) {
                if (fragment instanceof AddCityFragment) {
                    ((AddCityFragment) fragment).updateSkinColor();
                }
            }
        }
    }
}
