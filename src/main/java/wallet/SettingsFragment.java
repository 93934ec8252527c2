/*
 * Runs as a dialog whose rows lead elsewhere: a tap pushes a fragment into the host activity's
 * R.id.MainMenuFragment container, starts another activity, or logs the user out. onCreateView
 * binds every row and sends each click to onClick, which routes by view id to one of the open
 * helpers, to logout, or to an inline action. Fragment pushes follow one pattern: slide
 * animations, addToBackStack(null), replace, commit, then dismiss. logout differs in clearing
 * stored and static session state, then finishing the host and starting MainMenuActivity again.
 */
package wallet;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmerio.live.Accounts.BlockedUsersActivity;
import com.selmerio.live.LanguageActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;

import app.common.BundleCallback;
import app.common.Constants;
import app.common.WebViewFragment;
import app.contest.SubscriptionFragment;
import app.creators.VerificationFragment;
import app.base.BaseDialogFragment;

/**
 * Settings sheet whose rows each open another screen. Nearly every action also calls dismiss once it is
 * done.
 */
public class SettingsFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Each row is bound in onCreateView and sends its clicks to onClick.
     */
    LinearLayout editProfileRow, referralRow, verificationRow, legalRow, blockedUsersRow, logoutRow, walletRow, subscriptionRow,languageRow;
    /**
     * Loaded from the "pref_name" file in onCreateView; logout writes to Constants.prefs instead.
     */
    SharedPreferences prefs;
    ImageView closeButton;
    TextView termsView, aboutUsView;


    /**
     * Pushes SubscriptionFragment over the current content of R.id.MainMenuFragment; because it is
     * on the back stack, back returns to the previous screen.
     */
    private void openSubscription(){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first two animations run on this push, the last two when back pops it.
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        transaction.addToBackStack(null);
        Fragment newFragment = new SubscriptionFragment();

        // commit only schedules the transaction, so dismiss runs before the new fragment appears.
        transaction.replace(R.id.MainMenuFragment, newFragment).commit();
        dismiss();
    }

    private void openWallet(){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        transaction.addToBackStack(null);
        Fragment newFragment = new WalletFragment();

        transaction.replace(R.id.MainMenuFragment, newFragment).commit();
        dismiss();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_user_setting_, null);
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Empties the stored user id, name and picture, marks the user logged out, and resets the
     * static session fields. It then sends a "logout" broadcast, finishes the host activity and
     * starts MainMenuActivity.
     */
    public void logout() {
        // Constants.prefs must be set before this runs, since edit is called on it directly.
        SharedPreferences.Editor myEdit = Constants.prefs.edit();
        myEdit.putString("u_id", "");
        myEdit.putString("u_name", "");
        myEdit.putString("u_pic", "");
        myEdit.putBoolean("is_login", false);
        // These static fields must be reset along with the stored values. timePassed goes to 0
        // alongside time_passed.
        Constants.userId="";
        Splash_A.cachingDone=false;
        Splash_A.timePassed=0;
        myEdit.putLong("time_passed",0);

        Log.d("melogout", "Logoutfinal: ");

        // commit writes synchronously, so the cleared values are stored before the broadcast and
        // restart below.
        myEdit.commit();

        Intent intent = new Intent("logout");

        getActivity().sendBroadcast(intent);
        getActivity().finish();
        // This still works after finish, because finish only schedules the end of the activity and
        // this fragment keeps its host until then.
        startActivity(new Intent(getActivity(), MainMenuActivity.class));
        dismiss();

    }


    /**
     * The callback calls the static EditProfileFragment2.refresh whenever EditProfileFragment
     * delivers a result; the bundle itself is not read.
     */
    public void openEditProfile() {
        EditProfileFragment editProfileFragment = new EditProfileFragment(new BundleCallback() {
            @Override
            public void onResult(Bundle bundle) {

                EditProfileFragment2.refresh();

            }
        });
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, editProfileFragment).commit();
        dismiss();


    }

    /**
     * Opens WebViewFragment with a page address under "url" and a heading under "title"; openTerms
     * does the same for another page.
     */
    public void openAboutUs() {
        Fragment fragment = new WebViewFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);

        Bundle bundle = new Bundle();

        bundle.putString("url", "https://webapp.example/about/");
        bundle.putString("title", "About Us");

        // Arguments have to be set before the fragment is added, which happens when the commit
        // below runs.
        fragment.setArguments(bundle);


        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
        dismiss();
    }

    public void openReferral() {
        Fragment fragment = new ReferralCodeFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
        dismiss();
    }

    public void openVerification() {
        Fragment fragment = new VerificationFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
        dismiss();
    }

    public void openTerms() {
        Fragment fragment = new WebViewFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);

        Bundle bundle = new Bundle();

        bundle.putString("url", "https://webapp.example/terms-and-conditions/");
        bundle.putString("title", "Terms and Conditions");

        fragment.setArguments(bundle);

        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
        dismiss();
    }

    /**
     * Starts LanguageActivity as a separate activity instead of a fragment push, passing "profile"
     * under the "from" extra.
     */
    public void openLanguage(){
        Intent intent = new Intent(getActivity(), LanguageActivity.class);
        intent.putExtra("from", "profile");

        getActivity().startActivity(intent);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that setupDialog uses, then binds its rows here.
        View rootView = inflater.inflate(R.layout.fragment_user_setting_, container, false);
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getContext().getSharedPreferences("pref_name", 0);

        editProfileRow = (LinearLayout) rootView.findViewById(R.id.edit_profile);
        referralRow = (LinearLayout) rootView.findViewById(R.id.referral);
        verificationRow = (LinearLayout) rootView.findViewById(R.id.request_verification);
        legalRow = (LinearLayout) rootView.findViewById(R.id.legal_policy);
        aboutUsView = (TextView) rootView.findViewById(R.id.aboutus);
        termsView = (TextView) rootView.findViewById(R.id.termscondition);
        logoutRow = (LinearLayout) rootView.findViewById(R.id.logout);
        closeButton = (ImageView) rootView.findViewById(R.id.cross);
        walletRow = (LinearLayout) rootView.findViewById(R.id.wallet);
        blockedUsersRow = (LinearLayout) rootView.findViewById(R.id.blockedusers);
        subscriptionRow = (LinearLayout) rootView.findViewById(R.id.subscription);
        languageRow = (LinearLayout) rootView.findViewById(R.id.language);




        // Twelve views, the rows plus the close button and the two text links, all route their
        // clicks to onClick.
        editProfileRow.setOnClickListener(this);
        referralRow.setOnClickListener(this);
        verificationRow.setOnClickListener(this);
        legalRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        walletRow.setOnClickListener(this);
        languageRow.setOnClickListener(this);
        blockedUsersRow.setOnClickListener(this);
        subscriptionRow.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        termsView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Cases ending in return skip the dismiss call after the switch. The helpers they call make
        // their own dismiss call. Cases ending in break reach that final dismiss.
        switch (v.getId()) {
            case R.id.wallet: {
                openWallet();
                return;
            }
            case R.id.edit_profile: {
                openEditProfile();
                return;
            }
            case R.id.subscription: {
                openSubscription();
                break;
            }
            case R.id.language: {
                openLanguage();
                return;
            }
            case R.id.blockedusers: {
                // Blocked users opens as its own activity, and the break lets the dismiss after
                // the switch close this dialog.
                Intent intent = new Intent(getActivity(), BlockedUsersActivity.class);

                getActivity().startActivity(intent);
                break;
            }
            case R.id.logout: {
                logout();
                return;
            }
            case R.id.termscondition: {
                openTerms();
                return;
            }
            case R.id.referral: {
                openReferral();
                return;
            }
            case R.id.legal_policy: {
                // The legal page is pushed inline here instead of through a helper, so its dismiss
                // comes from the shared call after the switch.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                transaction.addToBackStack(null);
                Fragment newFragment = new LegalPoliciesFragment();

                transaction.replace(R.id.MainMenuFragment, newFragment).commit();
                break;
            }
            case R.id.aboutus: {
                openAboutUs();
                return;
            }

            case R.id.request_verification: {
                openVerification();
                return;
            }
            // No action of its own, so it only reaches the dismiss after the switch.
            case R.id.cross: {

                break;
            }
            // An unmatched id returns without calling dismiss.
            default:
                return;
        }
        dismiss();
    }


}
