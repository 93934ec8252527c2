/*
 * Shows a screen of legal and policy links and opens each one inside the app. onCreate registers
 * the activity as click listener for every link view and the back button. onClick maps the clicked
 * view's id to a fixed URL and title, and openWebPage wraps them in a WebViewFragment that
 * replaces the content of the R.id.MainMenuFragment container. Because that transaction goes on
 * the back stack, the back button first returns from the web page before leaving the activity.
 */
package com.selmerio.live.Profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmerio.live.R;

import app.common.WebViewFragment;

public class LegalsPoliciesActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Filled in onCreate after setContentView, so they are null before it runs; every one of them
     * sends its clicks to this activity's onClick.
     */
    TextView privacyPolicyView, aboutUsView, termsConditionView, termsOfUseView, disclaimerView, referralView, diamondPolicyView,
            communityGuidelineView;


    ImageButton backButton;

    // Opens the page in a web view fragment over the main menu container
    public void openWebPage(String url,String title)
    {
        // Arguments are set before the transaction commits, so the fragment has "url" and "title"
        // from its first lifecycle call.
        Fragment webViewFragment=new WebViewFragment();
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        // Enter and exit animations apply to this replace; the last two are used when the back
        // stack entry is popped, so going back slides the opposite way.
        fragmentTransaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left,R.anim.in_from_left,R.anim.out_to_right);
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        webViewFragment.setArguments(bundle);
        // An unnamed back stack entry lets the back button, or onBackPressed from Goback, undo the
        // replace and show the list again instead of finishing the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.MainMenuFragment,webViewFragment).commit();
    }

    @Override
    public void onClick(View view)
    {
        // Each link case passes a fixed URL and a title to openWebPage; Goback calls
        // onBackPressed, which pops an open web page first; ids not listed do nothing.
        switch (view.getId()){
            case R.id.Goback:onBackPressed();
                break;
            case R.id.privacy_policy:{
                openWebPage("https://app.example/privacy-policy-2/","Privacy Policy");
            }
            break;

            case R.id.aboutus:{
                openWebPage("https://app.example/about/","About Us");
            }
            break;

            case R.id.termscondition:{
                openWebPage("https://app.example/terms-and-conditions/","Terms and Conditions");
            }
            break;

            case R.id.termsofuses:{
                openWebPage("https://app.example/terms-and-conditions/","Terms of Use");
            }
            break;

            case R.id.disclamer:{
                openWebPage("https://app.example/terms-and-conditions/","Disclaimer");
            }
            break;

            case R.id.referralterms:{
                openWebPage("https://app.example/terms-and-conditions/","Referral Policy");
            }
            break;

            case R.id.diamondpolicy:{
                openWebPage("https://app.example/terms-and-conditions/","Diamonds Policy");
            }
            break;

            case R.id.commnityguideline:{
                openWebPage("https://app.example/terms-and-conditions/","Community Guidelines");
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Has to come before the findViewById calls, otherwise they return null and the
        // setOnClickListener calls below throw.
        setContentView(R.layout.activity_legalspolicies);
        privacyPolicyView = (TextView)findViewById(R.id.privacy_policy);
        aboutUsView = (TextView)findViewById(R.id.aboutus);
        termsConditionView = (TextView)findViewById(R.id.termscondition);
        termsOfUseView = (TextView)findViewById(R.id.termsofuses);
        disclaimerView = (TextView)findViewById(R.id.disclamer);
        referralView = (TextView)findViewById(R.id.referralterms);
        diamondPolicyView = (TextView)findViewById(R.id.diamondpolicy);
        communityGuidelineView = (TextView)findViewById(R.id.commnityguideline);
        backButton=(ImageButton)findViewById(R.id.Goback);

        // Registering this activity on all eight links and the back button makes onClick the
        // single dispatch point for the screen.
        privacyPolicyView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        termsConditionView.setOnClickListener(this);
        termsOfUseView.setOnClickListener(this);
        disclaimerView.setOnClickListener(this);
        referralView.setOnClickListener(this);
        diamondPolicyView.setOnClickListener(this);
        communityGuidelineView.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }
}
