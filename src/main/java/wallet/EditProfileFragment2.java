package wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerio.live.R;

import app.base.PageFragment;

/**
 * Tab 4 of the main menu: the user's own profile (a ProfileFragment without arguments) with the
 * settings button that opens SettingsFragment.
 */
public class EditProfileFragment2 extends PageFragment {

    /** The page on screen, for refresh(). */
    static EditProfileFragment2 current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile2, container, false);
        view.findViewById(R.id.setting_btn).setOnClickListener(v -> new SettingsFragment().show(getChildFragmentManager(), ""));
        current = this;
        if (savedInstanceState == null) showProfile();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (current == this) current = null;
    }

    void showProfile() {
        getChildFragmentManager().beginTransaction().replace(R.id.own_profile, new ProfileFragment()).commit();
    }

    /** Shows the own profile again, loaded afresh (after it was edited). */
    public static void refresh() {
        if (current != null && current.isAdded()) current.showProfile();
    }
}
