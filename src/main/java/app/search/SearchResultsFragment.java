/*
 * Searches for SearchFragment's typed keyword and shows the matches either as a list of users or
 * as a three-column grid of videos, depending on type. onCreateView picks the layout and adapter
 * for the type, then posts the keyword, the type and the stored user id. showResults turns the
 * reply into ConversationItem or VideoItem rows and refreshes whichever adapter was set. The
 * static results and user parsers are also used by other search lists, which rely on results
 * returning an empty array for any failed or malformed reply. Tapping a user pushes that user's
 * ProfileFragment onto the back stack in the main menu container.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.common.ApiClient;
import app.common.Constants;
import app.contest.VideoItem;
import app.discover.VideoGridAdapter;
import app.messaging.InboxAdapter;
import wallet.ProfileFragment;

import java.util.ArrayList;

/**
 * A tab of SearchFragment: the users ("users") or videos ("video") matching SearchFragment's
 * query. A user opens their profile, a video the player.
 */
public class SearchResultsFragment extends BaseFragment {
    /**
     * "users" selects the user list; any other value is treated as video. The value also goes to
     * the server as "type".
     */
    String type;
    /**
     * Only the list that matches type is filled; the other stays empty.
     */
    final ArrayList<Object> users = new ArrayList<>();
    final ArrayList<VideoItem> videos = new ArrayList<>();
    RecyclerView list;

    public SearchResultsFragment() {
        this("users");
    }

    public SearchResultsFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taged_videos, container, false);
        list = view.findViewById(R.id.recylerview);
        // equals is called on type, so type must not be null.
        if (type.equals("users")) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(new InboxAdapter(getContext(), users, (v, position, item) -> openProfile((ConversationItem) item)));
        } else {
            list.setLayoutManager(new GridLayoutManager(getContext(), 3));
            list.setAdapter(new VideoGridAdapter(getContext(), videos, getActivity()));
        }
        JSONObject body = new JSONObject();
        try {
            // The user id comes from preferences and falls back to "0" when none is stored.
            body.put("fb_id", Constants.prefs.getString("u_id", "0"));
            body.put("keyword", SearchFragment.searchEdit.getText().toString());
            body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(getContext(), "https://api.videoapp.example/api/search", body, this::showResults);
        return view;
    }

    /**
     * Both lists are cleared before refilling, so each reply replaces the last one. The adapter
     * set in onCreateView reads the list for the current type, so notifying it is enough.
     */
    void showResults(String response) {
        JSONArray msg = results(response);
        users.clear();
        videos.clear();
        for (int i = 0; i < msg.length(); i++) {
            if (type.equals("users")) users.add(user(msg.optJSONObject(i)));
            else videos.add(video(msg.optJSONObject(i)));
        }
        list.getAdapter().notifyDataSetChanged();
    }

    /** The "msg" list of a search reply; empty for a failed one. */
    public static JSONArray results(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            JSONArray msg = reply.optJSONArray("msg");
            // The array is used only when code reads "200" and msg is an array. optString also
            // turns a numeric 200 into "200". For example, {"code":"201","msg":[...]} and
            // {"code":"200","msg":"none"} both give an empty array.
            return reply.optString("code").equals("200") && msg != null ? msg : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static ConversationItem user(JSONObject o) {
        ConversationItem item = new ConversationItem();
        item.userId = o.optString("fb_id");
        item.firstName = o.optString("first_name");
        item.lastName = o.optString("last_name");
        item.details = "@" + o.optString("username");
        item.picture = o.optString("profile_pic");
        return item;
    }

    /**
     * Flattens one video record. Author fields come from user_info, counters from count, the
     * optional sound fields from sound, and the video's own fields from the top level. Every value
     * is kept as the string optString returns.
     */
    static VideoItem video(JSONObject o) {
        JSONObject user = o.optJSONObject("user_info"), count = o.optJSONObject("count"), sound = o.optJSONObject("sound");
        VideoItem v = new VideoItem();
        v.fbId = user.optString("fb_id");
        v.username = user.optString("username");
        v.firstName = user.optString("first_name");
        v.lastName = user.optString("last_name");
        v.profilePic = user.optString("profile_pic");
        v.verified = user.optString("verified");
        v.likeCount = count.optString("like_count");
        v.commentCount = count.optString("video_comment_count");
        v.viewCount = count.optString("view");
        // A video without a sound object leaves soundId, soundName and soundThumb null rather than
        // empty.
        if (sound != null) {
            v.soundId = sound.optString("id");
            v.soundName = sound.optString("sound_name");
            v.soundThumb = sound.optString("thum");
        }
        v.videoId = o.optString("id");
        v.liked = o.optString("liked");
        v.videoUrl = o.optString("video");
        v.thumbnail = o.optString("thum");
        v.gif = o.optString("gif");
        v.description = o.optString("description");
        v.privacyType = o.optString("privacy_type");
        v.allowComments = o.optString("allow_comments");
        v.created = o.optString("created");
        return v;
    }

    /**
     * The profile gets the id, the full name and the picture as arguments. The callback given to
     * ProfileFragment does nothing here.
     */
    void openProfile(ConversationItem user) {
        ProfileFragment fragment = new ProfileFragment(bundle -> {
        });
        Bundle args = new Bundle();
        args.putString("user_id", user.userId);
        args.putString("user_name", user.firstName + " " + user.lastName);
        args.putString("user_pic", user.picture);
        fragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // With the back-stack entry, Back returns to these search results.
        transaction.addToBackStack(null);
        // Replaces whatever is shown in MainMenuFragment, so that container must exist in the
        // current activity.
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
    }
}
