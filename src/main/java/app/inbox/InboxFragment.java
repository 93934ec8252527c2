/*
 * Builds a list screen whose layout depends on Constants.chatSource and wires an InboxAdapter to
 * the inboxItems list. loadInbox attaches a database listener that refills that same list, so the
 * adapter only needs to be notified. onCreateView must run before onStart and onResume, since
 * those use rootView, the progress bar, the database reference and the adapter it sets up. Tapping
 * a row checks read storage permission and then swaps a ChatFragment into the MainMenuFragment
 * container, passing the row's id, name and picture.
 */
package app.inbox;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.selmerio.live.R;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.search.ConversationItem;

import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;

import app.messaging.ChatFragment;

import com.google.android.gms.ads.AdRequest;

import app.base.PageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's inbox from the database. onResume reloads it, and onStop detaches from the query
 * when one exists.
 */
public class InboxFragment extends PageFragment {
    Context context;
    View rootView;
    DatabaseReference database;
    ArrayList<InboxMessage> inboxItems;
    boolean viewCreated = false;
    RecyclerView inboxList;
    InboxAdapter adapter;
    private RecyclerView chatRecyclerView;
    private List<ConversationItem> chatList;
    AdView adView;
    ProgressBar progressBar;
    Query inboxQuery;
    ValueEventListener valueListener;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Either layout must contain the ids looked up here and later: chat_recycler_view, pbar,
        // inboxlist, back_btn, bannerad and no_data_layout.
        rootView = inflater.inflate(Constants.chatSource.equals("inbox") ? R.layout.fragment_inbox : R.layout.fragment_chatroom, container, false);

        context = getContext();
        database = FirebaseDatabase.getInstance().getReference();
        chatList = new ArrayList<>();
        chatRecyclerView = rootView.findViewById(R.id.chat_recycler_view);
        progressBar = rootView.findViewById(R.id.pbar);
        inboxList = rootView.findViewById(R.id.inboxlist);
        // This list object is handed to the adapter below, so loadInbox's clear and add calls
        // change the adapter's data directly.
        inboxItems = new ArrayList<>();
        inboxList = rootView.findViewById(R.id.inboxlist);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        inboxList.setLayoutManager(llm);
        inboxList.setHasFixedSize(false);


        adapter = new InboxAdapter(context, inboxItems, new InboxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InboxMessage item) {
                Log.d("onItemClick", "onItemClick: ");
                // If the permission is not yet granted, this tap only triggers the request and no
                // chat opens.
                if (ensureReadStoragePermission()) openChat(item.getUserId(), item.getUserName(), item.getUserPic());

            }
        }, new InboxAdapter.OnInboxActionListener() {

        });
        inboxList.setAdapter(adapter);


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());

            }
        });

        rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        viewCreated = true;

        return rootView;
    }

    private boolean ensureReadStoragePermission() {
        // The check runs against the application context of the hosting activity, so the fragment
        // must be attached when a row is tapped.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            try {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 789);
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception from the request is printed and then rethrown, so it reaches the
                // click handler that called this method.
                throw ex;
            }
        }
        return true;
    }

    public void openChat(String userId, String userName, String userPic) {
        Log.d("onItemClick", "chatFragment: ");


        ChatFragment cazfrag = new ChatFragment(new BundleCallback() {

            @Override
            public void onResult(Bundle bundle) {

            }
        });
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        Bundle args = new Bundle();


        // These keys carry the tapped row's user id, name and picture in the new fragment's
        // arguments.
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putString("user_pic", userPic);

        cazfrag.setArguments(args);
        // Adding the replace to the back stack means pressing back reverses it and shows this list
        // again.
        fragmentTransaction.addToBackStack(null);
        if (Constants.chatSource.equals("inbox")) {

            fragmentTransaction.replace(R.id.MainMenuFragment, cazfrag).commit();
        } else {
            fragmentTransaction.replace(R.id.MainMenuFragment, cazfrag).commit();

        }
    }

    public void loadInbox() {
        progressBar.setVisibility(View.VISIBLE);
        Log.d("databaseErrorbefore", "onCalled: ");
        // Reads the data under Inbox/<Constants.userId>.
        if (inboxQuery != null && valueListener != null) {
            inboxQuery.removeEventListener(valueListener);
        }
        // Children arrive in ascending timestamp order. With the negated send times stored there,
        // a value of -200 comes before -100, so the most recent conversation is listed first.
        inboxQuery = database.child("Inbox").child(Constants.userId).orderByChild("timestamp");
        // Every call removes the earlier listener and creates a new one, so only the latest one
        // is attached and kept for onStop.
        valueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each onDataChange delivers the whole inbox snapshot, not just the changes.
                // Clearing first keeps rows from piling up in duplicate on every update.
                inboxItems.clear();
                Log.d("databaseErrorsucc", "onDataChange: ");
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    try {
                        // A child that fails to convert, or converts to null so that setUserId
                        // throws, is logged and skipped. The other children are still listed.
                        InboxMessage item = child.getValue(InboxMessage.class);
                        // The conversation partner's id is taken from the child's key, not from
                        // the stored fields.
                        item.setUserId(child.getKey());
                        inboxItems.add(item);

                    } catch (Exception ex) {
                        Log.d("onDataChange", "onDataChange: " + ex);

                    }
                }
                progressBar.setVisibility(View.GONE);
                // The adapter is always notified. An empty result shows the
                // no-data layout.
                if (inboxItems.isEmpty()) {
                    rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Logs the error, hides the progress bar and shows the no-data layout.
                Log.d("databaseError", "onCancelled: " + databaseError);
                progressBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
            }
        };
        // A value listener fires once with the current data and then again on every change, until
        // it is removed.
        inboxQuery.addValueEventListener(valueListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Looks up the banner and loads a fresh ad request every time onStart runs.
        adView = rootView.findViewById(R.id.bannerad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("onResume:", "onResume: ");
        // Every resume reattaches the listener that onStop removed, so the list is refreshed after
        // the screen returns.
        loadInbox();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The check skips removal when loadInbox has never run; otherwise updates stop while the
        // fragment is stopped.
        if (inboxQuery != null) {
            inboxQuery.removeEventListener(valueListener);
        }


    }
}
