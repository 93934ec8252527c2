/*
 * Feeds a ViewPager from two parallel lists of fragments and titles, which share indices because
 * addFragment appends to both. getCount, getItem and getPageTitle read those lists by position, so
 * tabs must be added before the pager asks for them. savedFragments records the fragment the
 * manager actually placed at each position, which can be a restored one rather than the list
 * entry.
 */
package app.common;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    // Maps the position to the fragment object
    SparseArray<Fragment> savedFragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        clearFragments();

        notifyDataSetChanged();
        if (fm.getFragments() != null) {
            fm.getFragments().clear();
        }
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must lie in 0 to getCount() - 1, which holds while titles and fragments stay
        // the same length.
        return titles.get(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter first looks up an existing fragment by tag and calls getItem only
        // when none is found, so this may differ from fragments.get(position).
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        savedFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
    public void clearFragments() {
        // Removes from the end so the remaining indices stay valid. titles is cleared too, so both
        // lists stay in step; savedFragments is left untouched.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            fragments.remove(i);
        }
        titles.clear();

    }

}
