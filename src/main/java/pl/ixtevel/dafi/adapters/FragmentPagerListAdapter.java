/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter, which keeps each page's fragment in
 * the fragment manager once it is created and finds it again by the id from getItemId.
 */
package pl.ixtevel.dafi.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.fragments.ScrollableFragment;

public class FragmentPagerListAdapter extends FragmentPagerAdapter {

    private List<ScrollableFragment> fragments = new ArrayList<>();

    // Each adapter gets its own item ids, so a pager never takes another adapter's page by its tag.
    private static long adaptersMade;
    private final long firstItemId = adaptersMade++ << 32;

    public FragmentPagerListAdapter(FragmentManager fm, List<ScrollableFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * A position past the end of the list yields null instead of an exception.
     */
    @Override
    public Fragment getItem(int position) {
        try {
            return fragments.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * For example, the second adapter made has firstItemId 1 << 32, so position 3 gets id
     * 4294967299.
     */
    @Override
    public long getItemId(int position) {
        return firstItemId + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
