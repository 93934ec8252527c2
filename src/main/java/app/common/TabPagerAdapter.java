package app.common;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists; addFragment appends to both, so position i refers to
 * the same tab in each.
 */
public class TabPagerAdapter extends s_2 {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    // Maps the position to the fragment object
    SparseArray<Fragment> savedFragments = new SparseArray<>();

    public TabPagerAdapter(n_2 fm) {
        super(fm);
        clearFragments();

        j();
        if (fm.s0() != null) {
            fm.s0().clear();
        }
    }


    @Override
    public int d() {
        return fragments.size();
    }

    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }


    @Override
    public Object h(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.h(container, position);
        // Records the instance returned for each position; entries are overwritten, never removed.
        savedFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment t(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
    public void clearFragments() {
        // Removes from the end so the remaining indices stay valid. titles and savedFragments are
        // left untouched.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            fragments.remove(i);
        }

    }

}
