/*
 * Shows the comments of one video, taking the video id, owner id and source screen from the
 * arguments. On creation it requests the current list from the server, and when the user sends a
 * message it posts it through AppUtils.sendComment, whose reply carries the refreshed list. Both
 * paths fill the same items list through showComments, which also recomputes the count shown in
 * the header and reported to the optional ResultCallback. The adapter is held in a static field
 * while the view exists.
 */
package app.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.ResultCallback;
import app.creators.ToastUtils;

/**
 * The comments of one video (args video_id, user_id = the video's owner, from = screen name):
 * lists them, posts a new one and hands the new count back to the screen that opened it.
 */
public class CommentsFragment extends BaseFragment {

    public static CommentAdapter adapter;

    private final ArrayList<CommentItem> items = new ArrayList<>();
    private final ResultCallback callback;
    private int commentCount;
    private String videoId, ownerId;
    private TextView countView;
    private boolean posted;

    /**
     * The no-argument form, used when the system recreates the fragment, starts with a count of
     * zero and no callback.
     */
    public CommentsFragment() {
        this(0, null);
    }

    public CommentsFragment(int commentCount, ResultCallback callback) {
        this.commentCount = commentCount;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        // Missing arguments behave like empty strings.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        videoId = args.getString("video_id", "");
        ownerId = args.getString("user_id", "");
        countView = view.findViewById(R.id.comment_count);
        showCount();

        RecyclerView recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter(getActivity(), items, args.getString("from", ""), (position, item, v) -> { });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.Goback).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        EditText messageEdit = view.findViewById(R.id.message_edit);
        view.findViewById(R.id.send_btn).setOnClickListener(v -> {
            String message = messageEdit.getText().toString().trim();
            // A blank or whitespace-only message is not sent.
            if (message.isEmpty()) {
                return;
            }
            AppUtils.sendComment(getContext(), videoId, message, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFail(String error) {
                    ToastUtils.makeText(getContext(), "" + error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onListLoaded(ArrayList list) {
                    // Set before the list is shown, so a late reply of the initial load cannot
                    // overwrite the newer list.
                    posted = true;
                    messageEdit.setText("");
                    showComments(new JSONArray(list));
                    if (callback != null) {
                        // commentCount has just been reset by showComments to the size of the
                        // returned list.
                        callback.onCommentCountChanged("" + commentCount);
                    }
                }
            });
        });

        JSONObject body = new JSONObject();
        try {
            body.put("video_id", videoId);
        } catch (Exception e) {
        }
        ApiClient.post(getContext(), "https://node.videoapp.example/api/showVideoComments", body, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // A post's reply already holds the newer list.
                    if (reply.optString("code").equals("200") && !posted) {
                        showComments(reply.optJSONArray("msg"));
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    private void showComments(JSONArray comments) {
        items.clear();
        // A null array clears the list, which gives a count of zero.
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject c = comments.optJSONObject(i);
            JSONObject user = c.optJSONObject("user_info") == null ? new JSONObject() : c.optJSONObject("user_info");
            CommentItem item = new CommentItem();
            // Falls back to "id" when "comment_id" is absent; the video and owner fall back to the
            // fragment's own ids.
            item.commentId = c.optString("comment_id", c.optString("id"));
            item.videoId = c.optString("video_id", videoId);
            item.userId = c.optString("fb_id");
            item.ownerId = c.optString("video_owner", ownerId);
            item.firstName = user.optString("first_name");
            item.lastName = user.optString("last_name");
            item.picUrl = user.optString("profile_pic");
            item.message = c.optString("comments");
            item.date = c.optString("created");
            items.add(item);
        }
        // The header shows how many comments were received, not the count the fragment started
        // with.
        commentCount = items.size();
        showCount();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference so the adapter of the dropped view is not kept.
        adapter = null;
    }

    private void showCount() {
        countView.setText(commentCount + " comments");
    }
}
