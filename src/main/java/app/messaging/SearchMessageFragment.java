/*
 * Shows a search screen whose results come from a single UsersFragment hosted in a ViewPager.
 * Typing is debounced through a Handler: every change cancels the pending check, and non-empty
 * text schedules a new one, which calls search() when it runs and so rebuilds the pager. The
 * search button and the keyboard's search action call search() directly. The edit field and done
 * text are exposed through static fields, and onDestroyView clears them again.
 */
package app.messaging;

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
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.R;

import app.common.AppUtils;
import app.common.TabPagerAdapter;
import app.base.BaseFragment;
import app.util.KeyboardUtil;

public class SearchMessageFragment extends BaseFragment {

    View rootView;
    Context context;
    protected TabLayout tabs;
    ImageButton backButton;
    TextView searchButton;
    protected ViewPager viewPager;
    /**
     * Static so code outside this fragment can reach the current search field; onDestroyView sets
     * it back to null.
     */
    public static EditText searchEdit;


    public static TextView doneText;



    TabPagerAdapter tabAdapter;

    public void setupTabs() {
        // The delayed runnable can fire after the fragment is detached, when
        // getChildFragmentManager would fail, so nothing is built then.
        if (!isAdded()) {
            return;
        }
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = rootView.findViewById(R.id.viewpager);
        tabs = rootView.findViewById(R.id.tabs);
        // Hidden because only one tab is added.
        tabs.setVisibility(View.GONE);
        // A new UsersFragment is created on every search.
        UsersFragment userFrag = new UsersFragment("users");
        tabAdapter.addFragment(userFrag, "Users");

        viewPager.setAdapter(tabAdapter);
        tabs.setupWithViewPager(viewPager);
    }
    public void search() {
        if (viewPager != null) {
            // Clears the old pages' views before a new adapter replaces the old one.
            viewPager.removeAllViews();
        }
        setupTabs();
    }
    /**
     * Milliseconds the handler waits after the last non-empty edit before checking whether typing
     * has stopped.
     */
    long debounceDelay = 1000;
    long lastTypedTime = 0 ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_message_main, container, false);

        context = getContext();
        searchEdit = rootView.findViewById(R.id.search_edit);
        backButton = rootView.findViewById(R.id.Goback);
        doneText = rootView.findViewById(R.id.donetxt);
        searchButton = rootView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        final Handler handler = new Handler();

        // Runs the search once typing has paused for about the debounce delay.
        final Runnable input_finish_checker = new Runnable() {
            @Override
            public void run() {


                // Passes when at least half a second has gone by since the last edit: for an edit
                // at 10000 ms, the check runs near 11000, and 11000 > 10500 holds.
                if (System.currentTimeMillis() > lastTypedTime + debounceDelay - 500) {
                    Log.d("time", ""+System.currentTimeMillis());
                    searchButton.setVisibility(View.VISIBLE);
                    search();
                }
            }
        };
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, final int start, int before,
                                      int count) {
                // Cancels any pending check on every edit, so only the check scheduled after the
                // last edit can run.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text schedules nothing; since onTextChanged has already cancelled the
                // pending check, clearing the field stops a search that was about to run.
                if (s.length() > 0) {
                    lastTypedTime = System.currentTimeMillis();
                    Log.d("time", "afterChanged:" + lastTypedTime);
                    handler.postDelayed(input_finish_checker, debounceDelay);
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search();

                    // Returning true consumes the search action; other actions fall through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
        // The static fields are cleared only if they still point at this fragment's views, so a
        // newer instance that has already replaced them keeps its own.
        if (rootView != null && searchEdit == rootView.findViewById(R.id.search_edit)) {
            searchEdit = null;
        }
        if (rootView != null && doneText == rootView.findViewById(R.id.donetxt)) {
            doneText = null;
        }
        super.onDestroyView();
    }
}
