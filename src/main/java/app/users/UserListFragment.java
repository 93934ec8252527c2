/*
 * Shows the followers or the followings of a given user and opens a tapped user's profile. Two
 * arguments drive it: "id", the user whose list is wanted, and "from_where", where "fan" selects
 * followers and any other value selects followings. onCreateView wires the back button, the list
 * and the adapter, then calls loadUsers. loadUsers posts once and replaces the users list with the
 * reply, showing the no-users view when the list ends up empty. openProfile pushes ProfileFragment
 * into whichever profile container the hosting activity has.
 */
package app.users;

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

import java.util.ArrayList;

import app.base.BaseFragment;
import app.common.ApiClient;
import app.common.Constants;
import wallet.ProfileFragment;
import wallet.UserAdapter;
import wallet.UserItem;

/**
 * The fans ("from_where" = "fan") or the followed users ("following") of the user "id"; a tap
 * opens that user's profile.
 */
public class UserListFragment extends BaseFragment {
    final ArrayList<UserItem> users = new ArrayList<>();
    RecyclerView list;
    /**
     * Shown only when the loaded list is empty.
     */
    View noUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.referral_code_user, container, false);
        list = view.findViewById(R.id.user_ref_recy);
        noUsers = view.findViewById(R.id.no_user);
        view.findViewById(R.id.Goback).setOnClickListener(v -> getActivity().onBackPressed());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new UserAdapter(getContext(), users, (position, user, v) -> openProfile(user)));
        loadUsers();
        return view;
    }

    void loadUsers() {
        JSONObject body = new JSONObject();
        try {
            // The arguments must be set before the view is created, because both "id" and
            // "from_where" are read from them here.
            body.put("fb_id", getArguments().getString("id"));
            body.put("my_fb_id", Constants.prefs.getString("u_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "fan".equals also handles a missing from_where: null, like any other value, loads
        // followings.
        String action = "fan".equals(getArguments().getString("from_where")) ? "get_followers" : "get_followings";
        // The action is appended to the base path, e.g. .../api/get_followers.
        ApiClient.post(getContext(), "https://node.video-app.example/api/" + action, body, response -> {
            // Clearing before parsing means a failed or malformed reply leaves an empty list and
            // shows the placeholder.
            users.clear();
            JSONArray msg = null;
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.optString("code").equals("200")) msg = reply.optJSONArray("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // msg stays null unless code is "200" and msg is an array. In that case the null check
            // in the loop condition skips the loop.
            for (int i = 0; msg != null && i < msg.length(); i++) {
                JSONObject o = msg.optJSONObject(i);
                UserItem item = new UserItem();
                item.fbId = o.optString("fb_id");
                item.username = o.optString("username");
                item.profilePic = o.optString("profile_pic");
                item.firstName = o.optString("first_name");
                item.lastName = o.optString("last_name");
                users.add(item);
            }
            noUsers.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            list.getAdapter().notifyDataSetChanged();
        });
    }

    void openProfile(UserItem user) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user.fbId);
        bundle.putString("user_name", user.firstName + " " + user.lastName);
        bundle.putString("user_pic", user.profilePic);
        fragment.setArguments(bundle);
        // The activity holds either MainMenuFragment or Profile_F. The main menu container is used
        // when it is present, otherwise Profile_F.
        int container = getActivity().findViewById(R.id.MainMenuFragment) != null ? R.id.MainMenuFragment : R.id.Profile_F;
        // The four animations are for entering, leaving, and the reverse pair played when Back
        // pops this entry.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                .addToBackStack(null).replace(container, fragment).commit();
    }
}
