package app.base;

import androidx.fragment.app.Fragment;

/** The app's fragments. */
public class BaseFragment extends Fragment {

    /** Returns true when the fragment handled the back press itself. */
    public boolean onBackPress() {
        return false;
    }
}
