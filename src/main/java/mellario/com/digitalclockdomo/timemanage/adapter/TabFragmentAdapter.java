/*
 * Gives a ViewPager a replaceable list of fragments. getItemPosition forces every page to be
 * rebuilt on each data-set change, and after setFragments has replaced an earlier list,
 * instantiateItem swaps the fragment kept under each page's tag for the new list entry.
 * setPrimaryItem records the shown fragment for getPrimaryFragment.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment;
    private final FragmentManager fragmentManager;

    private boolean recreateFragments;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public int getItemPosition(Object object) {
        // No page is reused after notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * When recreating, replaces the fragment restored by the FragmentManager
     * with the one from the list, keeping its tag.
     **/
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object res;
        if (recreateFragments) {
            // Reuses the tag of the fragment found or added here, so later lookups by that tag
            // find the replacement.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            String tag = f.getTag();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(f);
            f = getItem(position);
            if (!f.isAdded()) {
                ft.add(container.getId(), f, tag).attach(f).commitAllowingStateLoss();
            }
            res = f;
        } else {
            res = super.instantiateItem(container, position);
        }
        return res;
    }

    public void setFragments(List<Fragment> fragments) {
        // True only if a list existed before, so the first call keeps the default path; the pager
        // is not notified here.
        recreateFragments = !this.fragments.isEmpty();
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            primaryFragment = (Fragment) object;
        }
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
