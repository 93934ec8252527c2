/*
 * Lists the users found by SearchMessageFragment's search box and sends a shared text to a tapped
 * one. onCreateView builds the list over the users array. It then posts the typed keyword and the
 * type to the search endpoint. The reply is parsed with SearchResultsFragment.results and
 * SearchResultsFragment.user and replaces the list's contents. A tap sends
 * VideoActionFragment.shareText to that user through ChatFragment.send and shows
 * SearchMessageFragment's done text. The keyword is read once, when the view is created, so
 * SearchMessageFragment.searchEdit must already exist by then.
 */
package app.messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.common.ApiClient;
import app.common.Constants;
import app.search.ConversationItem;
import app.search.SearchResultsFragment;
import app.share.VideoActionFragment;

import java.util.ArrayList;

/**
 * The users matching SearchMessageFragment's query; tapping one sends them
 * VideoActionFragment.shareText as a chat message and shows "done".
 */
public class UsersFragment extends BaseFragment {
    /**
     * Sent to the server as "type"; the no-argument constructor uses "users".
     */
    String type;
    /**
     * The adapter holds this same list, so it is refilled in place and the adapter notified, never
     * replaced with a new list.
     */
    final ArrayList<Object> users = new ArrayList<>();
    RecyclerView list;

    public UsersFragment() {
        this("users");
    }

    public UsersFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taged_videos, container, false);
        list = view.findViewById(R.id.recylerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new InboxAdapter(getContext(), users, (v, position, item) -> {
            // Rows are only ever added through SearchResultsFragment.user, so each item is a
            // ConversationItem.
            ConversationItem user = (ConversationItem) item;
            ChatFragment.send(getActivity(), Constants.userId, user.userId, user.firstName + " " + user.lastName, user.picture,
                    "null", VideoActionFragment.shareText);
            // Each tap sends a message and shows the static done view again, so tapping the same
            // user twice sends the text twice.
            SearchMessageFragment.doneText.setVisibility(View.VISIBLE);
        }));
        JSONObject body = new JSONObject();
        try {
            body.put("fb_id", Constants.userId);
            body.put("keyword", SearchMessageFragment.searchEdit.getText().toString());
            body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(getContext(), "https://api.videoapp.example/api/search", body, response -> {
            JSONArray found = SearchResultsFragment.results(response);
            // Clearing first makes each reply replace earlier rows. A failed reply yields an empty
            // array from results, which leaves the list empty.
            users.clear();
            for (int i = 0; i < found.length(); i++) users.add(SearchResultsFragment.user(found.optJSONObject(i)));
            list.getAdapter().notifyDataSetChanged();
        });
        return view;
    }
}
