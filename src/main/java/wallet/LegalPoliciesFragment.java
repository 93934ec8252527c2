/*
 * Presents a screen of policy links, all handled by a single onClick that maps a view id to a page
 * address and title. Each link goes through openPage, which replaces the contents of
 * R.id.privacy_frame with a WebViewFragment carrying "url" and "title" arguments. The transaction
 * is added to the back stack, so pressing back returns to this menu.
 */
package wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmerio.live.R;

import app.common.WebViewFragment;
import app.base.BaseFragment;

/**
 * A menu of policy pages. Each entry opens a WebViewFragment with a URL and a title, and the back
 * entry calls getParentFragmentManager().popBackStackImmediate().
 */
public class LegalPoliciesFragment extends BaseFragment implements View.OnClickListener {

    View rootView;

    Context context;

    /**
     * Nine link entries, each using this fragment as its click listener.
     */
    TextView privacyPolicyText, aboutUsText, termsConditionText, referralTermsText, termsOfUseText, disclaimerText, diamondPolicyText, communityGuidelinesText, returnPolicyText;

    ImageButton goBackButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Changes the host activity window's soft input mode. The setting belongs to the activity
        // window, so it remains after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        rootView = inflater.inflate(R.layout.activity_legalspolicies, container, false);

        context = getContext();
        privacyPolicyText = rootView.findViewById(R.id.privacy_policy);
        aboutUsText = rootView.findViewById(R.id.aboutus);
        termsConditionText = rootView.findViewById(R.id.termscondition);
        referralTermsText = rootView.findViewById(R.id.referralterms);
        goBackButton = rootView.findViewById(R.id.Goback);
        termsOfUseText = rootView.findViewById(R.id.termsofuses);
        disclaimerText = rootView.findViewById(R.id.disclamer);
        diamondPolicyText = rootView.findViewById(R.id.diamondpolicy);
        communityGuidelinesText = rootView.findViewById(R.id.commnityguideline);
        returnPolicyText = rootView.findViewById(R.id.returnpolicy);

        privacyPolicyText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        termsConditionText.setOnClickListener(this);
        referralTermsText.setOnClickListener(this);
        termsOfUseText.setOnClickListener(this);
        disclaimerText.setOnClickListener(this);
        diamondPolicyText.setOnClickListener(this);
        communityGuidelinesText.setOnClickListener(this);
        returnPolicyText.setOnClickListener(this);
        // The back button shares the same onClick as the links and is told apart by its id.
        goBackButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id that is not listed does nothing.
        switch (v.getId()) {
            case R.id.privacy_policy: {
                openPage("https://www.app.example/privacy-policy-2/","Privacy Policy");
            }
            break;
            case R.id.aboutus: {
                openPage("https://www.app.example/about/","About Us");
            }
            break;
            case R.id.termscondition: {
                openPage("https://www.app.example/terms-and-conditions/","Terms and Conditions");
            }
            break;
            case R.id.referralterms: {
                openPage("https://www.app.example/referral-policy/","Referral Policy");
            }
            break;
            case R.id.Goback: {
                // Pops the parent fragment manager immediately, while openPage pushes onto the
                // activity's support fragment manager.
                getParentFragmentManager().popBackStackImmediate();
            }
            break;
            case R.id.termsofuses: {
                openPage("https://www.app.example/terms-of-use/","Terms of Use");
            }
            break;
            case R.id.disclamer: {
                openPage("https://www.app.example/disclaimer/","Disclaimer");
            }
            break;
            case R.id.diamondpolicy: {
                openPage("https://www.app.example/diamond-policy/","Diamonds Policy");
            }
            break;
            case R.id.commnityguideline: {
                openPage("https://www.app.example/community-guidelines/","Community Guidelines");
            }
            break;
            case R.id.returnpolicy: {
                // This title comes from a string resource; the other titles are literals.
                openPage("https://www.app.example/return-policy/",getResources().getString(R.string.return_policy));
            }
            break;
        }
    }

    /**
     * Every call pushes a new WebViewFragment, so repeated taps stack several entries that back
     * removes one at a time.
     */
    public void openPage(String url, String title)
    {
        Fragment webFrag = new WebViewFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first pair animates the push and the second pair animates the matching pop.
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        webFrag.setArguments(bundle);
        // Unnamed back stack entry, so one back press undoes this replace.
        transaction.addToBackStack(null);
        transaction.replace(R.id.privacy_frame, webFrag).commit();
    }

}
