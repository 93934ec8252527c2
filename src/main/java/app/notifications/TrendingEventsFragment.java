/*
 * Shows the user's notifications as a paged list with pull-to-refresh, posting the user id and a
 * page number to an API and turning each JSON reply into NotificationItem rows. onCreateView
 * builds the views and wires the refresh and scroll listeners. Every trigger (initial login check,
 * refresh, reaching the bottom, a visibility hint) sets page and calls loadEvents, whose callback
 * passes the reply and its page to parseResponse. The fields page, loading and lastPageReached are
 * shared across these paths and decide when another page may be requested. The items list is
 * shared with the adapter, so it is only mutated in place and then followed by
 * notifyDataSetChanged.
 */
package app.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.PageFragment;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import com.selmerio.live.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingEventsFragment extends PageFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    ArrayList<NotificationItem> items;
    NotificationAdapter adapter;
    Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout loaderLayout;
    View rootView;
    /**
     * 1-based page of the most recent request: reset to 1 by refresh, login and visibility
     * reloads, and incremented by the scroll listener.
     */
    int page = 1;
    /**
     * True from the moment loadEvents posts until its callback runs, so the scroll listener cannot
     * stack a second request on one in flight.
     */
    boolean loading = false;
    /**
     * Set when a reply's msg array is empty, which stops scroll paging; any later reply with
     * entries clears it again.
     */
    boolean lastPageReached = false;
    /**
     * Set true only after a visibility-triggered reload.
     */
    public boolean loadedOnce = false;
    /**
     * Hides the loader first, so it disappears even when the reply is rejected. A reply whose code
     * is not "200", or that fails to parse, leaves the list and the no-data view as they were.
     */
    public void parseResponse(String jsonresponse, int repliedPage){
        try {
            Log.d("notificationss", "parse_data: "+jsonresponse);
            loaderLayout.setVisibility(View.INVISIBLE);
            JSONObject jsonObject = new JSONObject(jsonresponse);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray msg = jsonObject.getJSONArray("msg");
                ArrayList<NotificationItem> feedItems = new ArrayList<>();
                for (int i = 0; i < msg.length(); i++) {
                    JSONObject object = msg.getJSONObject(i);
                    String feedtype = object.optString("type");

                    NotificationItem item = new NotificationItem();

                    // Entries of any other type are still added to the list, but with no fields
                    // filled from the JSON.
                    if (feedtype.equals("panel")) {
                        item.username=object.optString("title");
                        item.message=object.optString("message");
                        item.panelImageUrl=object.optString("image");
                        item.actionType=object.optString("action_type_");
                        item.imageUrl=object.optString("icon");
                        item.contentImageUrl=object.optString("content_icon");
                        item.fbId=object.optString("fb_id");
                        item.time=object.optString("created");
                        item.type=object.optString("type");
                    }
                    feedItems.add(item);
                }
                // For example, if page 3 returns 0 entries, scrolling stops asking for page 4,
                // while page 3 returning 15 entries keeps paging on.
                lastPageReached = msg.length() == 0;
                // Page 1 replaces the list and later pages append to it, by the page the reply
                // answers (a later request may have moved page). The list is changed in place.
                if (repliedPage==1){
                    items.clear();
                }
                items.addAll(feedItems);
                // Checked on the whole list after merging, so an empty later page does not bring
                // back the no-data view once earlier entries exist.
                if (items.size()>0){
                    rootView.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_trending_events, container, false);
        context = getContext();
        items = new ArrayList<>(  );
        recyclerView = rootView.findViewById(R.id.recylerview);
        loaderLayout = rootView.findViewById(R.id.loader_ll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter holds this same list object, so items must never be reassigned after this
        // point, or the adapter would keep showing the old list.
        adapter = new NotificationAdapter(context, items, (view, position, item) -> {

        });
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list rather than append to it.
                page = 1;
                swipeRefreshLayout.setRefreshing(true);
                loaderLayout.setVisibility(View.VISIBLE);
                loadEvents();
            }
        });
        // Only a logged-in user gets an automatic first load. Otherwise the list stays empty until
        // a pull-to-refresh.
        if (Constants.prefs.getBoolean("is_login",false)){
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            loaderLayout.setVisibility(View.VISIBLE);
            loadEvents();
        }
        // This global flag is what setUserVisibleHint checks before reloading.
        Constants.pageVisible = true;
        // Load the next page once the list is scrolled to the bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is true once the list cannot scroll further down, so a callback at the
                // bottom requests the next page when none is loading and the last had entries.
                if (!loading && !lastPageReached && !recyclerView.canScrollVertically(1)) {
                    recyclerView.stopScroll();
                    // Advanced before loadEvents reads it, so the request asks for the following
                    // page.
                    page = page + 1;
                    loaderLayout.setVisibility(View.VISIBLE);
                    loadEvents();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint","setUserVisibleHint: "+isVisibleToUser+" "+ Constants.pageVisible);
        // rootView is null until onCreateView runs, so hints that arrive earlier do nothing. After
        // that, a hint reloads page 1 whether isVisibleToUser is true or false.
        if (rootView != null && Constants.pageVisible){
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            loaderLayout.setVisibility(View.VISIBLE);
            loadEvents();
            loadedOnce = true;
        }

    }
    public void loadEvents(){
        JSONObject params = new JSONObject();
        try {
            params.put("fb_id",Constants.userId);
            params.put("page",page);
            // Each request asks for 15 records, sent as a string.
            params.put("record_per_page","15");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("notifications", "Call_api: "+ Constants.userId);
        // Captured so the callback parses against the page this request asked for, not whatever
        // page holds when the reply arrives.
        final int requested = page;
        // Set before posting so scroll callbacks fired while waiting see a request in flight.
        loading = true;
        ApiClient.post( context, "https://node.api-server.example/api/getEventNotifications ", params, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                // The spinner and the loading flag are cleared before parsing, so paging is
                // re-enabled even if the reply is then rejected.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                parseResponse(response, requested);
            }
        } );
    }
}
