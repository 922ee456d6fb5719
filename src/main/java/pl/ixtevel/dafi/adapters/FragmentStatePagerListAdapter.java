/*
 * Pages a list of fragments through FragmentStatePagerAdapter, which saves and destroys the
 * fragments of off-screen pages and calls getItem again when they come back.
 */
package pl.ixtevel.dafi.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.fragments.ScrollableFragment;

public class FragmentStatePagerListAdapter extends FragmentStatePagerAdapter {

    private List<ScrollableFragment> fragments = new ArrayList<>();

    public FragmentStatePagerListAdapter(FragmentManager fm, List<ScrollableFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return fragments.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Unlike getItem, an index outside the list throws IndexOutOfBoundsException rather than
     * returning null.
     */
    public ScrollableFragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * The page count follows the list's current size.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
}
