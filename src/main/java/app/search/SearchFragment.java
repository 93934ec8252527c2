package app.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.R;

import app.base.BaseFragment;
import app.common.TabPagerAdapter;
import app.util.KeyboardUtil;

/**
 * Search screen with a query box and three result tabs (users, videos, sounds). Typing starts a
 * search automatically after a pause; the button and the keyboard search action start one at once.
 */
public class SearchFragment extends BaseFragment {


    TabPagerAdapter pagerAdapter;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    View rootView;
    Context context;
    public static EditText searchEdit;
    TextView searchButton;

    /**
     * Milliseconds between the last keystroke and the automatic search.
     */
    long debounceDelay = 1000; // Adjust as needed
    long lastTypedTime = 0;



    public void setupViewPager()
    {
        // Builds a new adapter on every call, but the pager reuses the result tabs already added;
        // each tab's reply replaces its list, so a search shows only its own results.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 3 keeps all three tabs in memory, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        pagerAdapter.addFragment(new SearchResultsFragment("users"), "Users");
        pagerAdapter.addFragment(new SearchResultsFragment("video"), "Videos");
        pagerAdapter.addFragment(new SoundSearchFragment("sound"), "Sounds");

        // The adapter is set before the tabs are linked, so the tab titles come from the adapter's
        // three pages.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView =  inflater.inflate(R.layout.fragment_search_main, container, false);
        context = getContext();

        searchEdit =(EditText) rootView.findViewById(R.id.search_edit);
        searchButton =(TextView) rootView.findViewById(R.id.search_btn);


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               performSearch();
            }
        });



        // Created on the thread that runs onCreateView, so the search callback runs on that same
        // thread.
        Handler handler = new Handler();
        Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Perform search here
                long currentTime = System.currentTimeMillis();
                // Passes once more than 500 ms have gone since the last edit and the screen is
                // still shown. For an edit at t=0 the callback runs near t=1000, which passes.
                if (currentTime > lastTypedTime + debounceDelay - 500 && getView() != null) {
                    Log.d("time",""+ System.currentTimeMillis());
                    searchButton.setVisibility(View.VISIBLE);
                    performSearch();
                }
            }
        };

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // User is typing, reset the handler
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Check if the input is not empty
                if (s.length() > 0) {
                    // User finished typing or made a short pause, trigger the search

                    lastTypedTime = System.currentTimeMillis();
                    Log.d("time","afterChanged:"+lastTypedTime);
                    handler.postDelayed(searchRunnable, debounceDelay);
                }
            }
        });




        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        KeyboardUtil.showKeyboard(context, searchEdit);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    // Returning true consumes the search action; other editor actions fall through
                    // to default handling.
                    return true;
                }
                return false;
            }
        });




        return  rootView;
    }



    public void performSearch()
    {

        // Clears the old pages before setupViewPager attaches a new adapter.
        if(viewPager != null) {
            viewPager.removeAllViews();
        }
        setupViewPager();


    }
}
