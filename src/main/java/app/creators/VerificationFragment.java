/*
 * Shows the verification screen. On submit it posts the stored user id as JSON and toasts the
 * server's msg field; back leaves the screen.
 */
package app.creators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerio.live.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.common.ApiClient;
import app.common.Constants;

/** Settings → request verification: sends the signed-in user's request and shows the reply. */
public class VerificationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification, container, false);
        view.findViewById(R.id.Goback).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.submit).setOnClickListener(v -> requestVerification());
        return view;
    }

    void requestVerification() {
        JSONObject body = new JSONObject();
        try {
            // A missing stored id is sent as the empty string.
            body.put("fb_id", Constants.prefs.getString("u_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(getContext(), "https://api.videoapp.example/api/requestVerification", body, response -> {
            // The reply may arrive after the fragment has left its activity, when getContext would
            // be null, so the reply is dropped.
            if (!isAdded()) return;
            JSONObject reply;
            try {
                reply = new JSONObject(response);
            } catch (JSONException e) {
                // A reply that isn't a JSON object ends the callback silently, with no toast.
                return;
            }
            // Duration 0 is Toast.LENGTH_SHORT; optString gives an empty message when msg is
            // absent.
            ToastUtils.makeText(getContext(), reply.optString("msg"), 0).show();
        });
    }
}
