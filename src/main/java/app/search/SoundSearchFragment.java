/*
 * Searches sounds by SearchFragment's keyword and lets the user flip each sound's favourite flag.
 * onCreateView posts the search and fills the sounds list from the reply, using
 * SearchResultsFragment.results to check the reply. A tap on the heart button calls
 * toggleFavourite. It asks the server for the opposite flag and changes the row only when the
 * server answers with code 200. params and put build the request bodies, and each body carries the
 * stored user id.
 */
package app.search;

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
import app.sounds.Sound;

import java.util.ArrayList;

/** The sounds tab of SearchFragment: sounds matching the query; the heart adds or removes a favourite. */
public class SoundSearchFragment extends BaseFragment {
    /**
     * Sent to the server as "type"; defaults to "sound".
     */
    String type;
    final ArrayList<Object> sounds = new ArrayList<>();
    RecyclerView list;

    public SoundSearchFragment() {
        this("sound");
    }

    public SoundSearchFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taged_videos, container, false);
        list = view.findViewById(R.id.recylerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new SoundListAdapter(getContext(), sounds, (v, position, item) -> {
            // Only taps whose view is the heart act here; any other tap in a row is ignored.
            if (v.getId() == R.id.fav_btn) toggleFavourite((Sound) item, position);
        }));
        JSONObject body = params("keyword", SearchFragment.searchEdit.getText().toString());
        put(body, "type", type);
        ApiClient.post(getContext(), "https://api.videoapp.example/api/search", body, response -> {
            JSONArray found = SearchResultsFragment.results(response);
            sounds.clear();
            for (int i = 0; i < found.length(); i++) {
                JSONObject o = found.optJSONObject(i);
                Sound sound = new Sound();
                sound.id = o.optString("id");
                sound.soundName = o.optString("sound_name");
                sound.description = o.optString("description");
                sound.thumbnail = o.optString("thum");
                // fav is kept as the server's string; toggleFavourite treats only "1" as a
                // favourite.
                sound.fav = o.optString("fav");
                JSONObject path = o.optJSONObject("audio_path");
                // The audio URL is the "acc" entry of audio_path. It is empty when audio_path is
                // missing or is not an object.
                sound.audioUrl = path == null ? "" : path.optString("acc");
                sounds.add(sound);
            }
            list.getAdapter().notifyDataSetChanged();
        });
        return view;
    }

    void toggleFavourite(Sound sound, int position) {
        // Any value other than "1", including an empty one, counts as not a favourite, so the
        // request asks for "1". A "1" asks for "0".
        String fav = sound.fav.equals("1") ? "0" : "1";
        JSONObject body = params("sound_id", sound.id);
        put(body, "fav", fav);
        ApiClient.post(getContext(), "https://api.videoapp.example/api/fav_sound", body, response -> {
            try {
                if (new JSONObject(response).optString("code").equals("200")) {
                    // The flag changes only after a successful reply, so a failed request leaves
                    // the heart as it was. position is the one captured at the tap.
                    sound.fav = fav;
                    list.getAdapter().notifyItemChanged(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each body built here starts with fb_id from preferences, or "0" if none is stored.
     */
    private static JSONObject params(String key, String value) {
        JSONObject body = new JSONObject();
        put(body, "fb_id", Constants.prefs.getString("u_id", "0"));
        put(body, key, value);
        return body;
    }

    /**
     * Wraps JSONObject.put so callers need no try block; any exception is only printed.
     */
    private static void put(JSONObject body, String key, String value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
