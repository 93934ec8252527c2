/*
 * Shows a list of comments in a RecyclerView, each row with the author's name, date, avatar and
 * message, and passes row taps to a listener supplied by the host. onBindViewHolder fills each row
 * and wires two actions. A tap on the avatar opens a profile screen in a container chosen by the
 * screen name. A tap on the delete icon posts the comment's ids to a deleteComment endpoint. The
 * adapter works on the caller's own list, so a successful delete removes the entry from that list
 * and redraws the rows.
 */
package app.comments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.contest.HomeFragment;
import app.creators.ToastUtils;
import wallet.ProfileFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied, so the removal after a successful delete also changes the
     * list the caller passed in.
     */
    private ArrayList<CommentItem> items;
    private CommentActionListener listener;
    /**
     * Compared case-insensitively with "home" and "watchclip" to pick the container the profile
     * screen replaces.
     */
    private String screenName;

    public CommentAdapter(Context context, ArrayList<CommentItem> comments, String screen_name, CommentActionListener listener) {
        this.context = context;
        this.items = comments;
        this.listener = listener;
        this.screenName = screen_name;
    }

    /**
     * Receives the position at bind time, the bound item and the row view that was tapped.
     */
    public interface CommentActionListener {
        void onAction(int position, CommentItem item, View view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView usernameView, dateView, messageView;
        ImageView userPicView, deleteMenuView;

        public CommentViewHolder(View view) {
            super(view);
            usernameView = view.findViewById(R.id.username);
            dateView = view.findViewById(R.id.date);
            userPicView = view.findViewById(R.id.user_pic);
            messageView = view.findViewById(R.id.message);
            deleteMenuView = view.findViewById(R.id.delete_menu);
        }

        /**
         * Listeners are set again on every bind, so a recycled holder reports the item it now
         * shows rather than the one it showed before.
         */
        public void bind(int position, CommentItem item, CommentActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item, view);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the system handles it
                    // as if no long-click handler were set.
                    return false;
                }
            });
        }
    }

    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the layout's root parameters are not applied; the next two
        // lines set full width and content height by hand.
        View view = inflater.inflate(R.layout.item_comment_layout, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new CommentAdapter.CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        final CommentItem item = this.items.get(position);
        // The name is shown as first and last name joined by one space.
        holder.usernameView.setText(item.firstName + " " + item.lastName);
        holder.dateView.setText(item.date);

        try {
            Picasso.get()
                    .load(item.picUrl)
                    .resize(50, 50)
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                    .into(holder.userPicView);
        } catch (Exception er) {
            // If the image request throws while it is being built, any earlier request on this
            // recycled view is cancelled so a late image cannot replace the placeholder.
            Picasso.get().cancelRequest(holder.userPicView);
            holder.userPicView.setImageResource(R.drawable.profile_image_placeholder);
        }

        holder.messageView.setText(item.message);
        holder.bind(position, item, this.listener);

        // The signed-in user's id, or "" when none is stored.
        String myUserId = Constants.prefs.getString("u_id", "");

        // The author of a comment may delete it
        if (item.userId.equals(myUserId)) {
            // Visibility is set in both branches because a recycled row may still show the icon
            // from the comment it held before.
            holder.deleteMenuView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteMenuView.setVisibility(View.GONE);
        }

        // The owner may delete any comment too
        if (item.ownerId.equalsIgnoreCase(myUserId)) {
            // This check can only show the icon, never hide it. A user who owns the item therefore
            // sees the icon on every comment, including comments written by others.
            holder.deleteMenuView.setVisibility(View.VISIBLE);
        }

        holder.userPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeFragment().releasePlayer();
                Fragment fragment = new ProfileFragment(new BundleCallback() {
                    @Override
                    public void onResult(Bundle bundle) {

                    }
                });
                // Needs the context to be an AppCompatActivity, because only such an activity
                // supplies the support fragment manager.
                FragmentTransaction ft = ((AppCompatActivity) CommentAdapter.this.context).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", item.userId);
                bundle.putString("user_name", item.firstName + " " + item.lastName);
                bundle.putString("user_pic", item.picUrl);

                fragment.setArguments(bundle);
                // Adds the swap to the back stack, so Back returns to the comment list.
                ft.addToBackStack(null);

                // A screen name of "home" in any case targets MainMenuFragment, "watchclip" targets
                // WatchClip_F. Any other name targets WatchVideo_F.
                ft.replace(getScreenName(CommentAdapter.this).equalsIgnoreCase("home") ? R.id.MainMenuFragment : getScreenName(CommentAdapter.this).equalsIgnoreCase("watchclip") ? R.id.WatchClip_F : R.id.WatchVideo_F, fragment)
                        .commit();
            }
        });

        holder.deleteMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loader stays up until a response arrives and is hidden at the start of
                // onResponse.
                AppUtils.showLoader(context, false, false);

                // A failure in any put is ignored, and the request is sent with whichever fields
                // were added.
                final JSONObject jsondata = new JSONObject();
                try {
                    Log.d("deleteid","fb_id" +  item.userId);
                    Log.d("deleteid","fb_id" +  item.videoId);
                    Log.d("deleteid","fb_id" +  item.commentId);
                    jsondata.put("fb_id", item.userId);
                    jsondata.put("video_id", item.videoId);
                    jsondata.put("comment_id", item.commentId);
                } catch (Exception e) {
                }
                String apiUrl = "https://api.backend.example/api" + "/deleteComment";

                ApiClient.post(context, apiUrl, jsondata, new ApiCallback2() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            AppUtils.hideLoader();
                            JSONObject result = new JSONObject(response);

                            String statusCode = result.optString("code");

                            // optString returns "" when "code" is absent, so such a response takes
                            // the failure branch and shows its message.
                            if (statusCode.equals("200")) {
                                String msg = result.optString("message");
                                ToastUtils.makeText(context, "" + msg, 0).show();
                                // Removes the item at the position captured when this row was
                                // bound. notifyDataSetChanged then rebinds every row, so each
                                // delete listener gets its new position.
                                getItems(CommentAdapter.this).remove(position);
                                CommentAdapter.this.notifyDataSetChanged();

                            } else {
                                String msg = result.optString("message");
                                ToastUtils.makeText(context, "" + msg, 0).show();

                            }

                        } catch (Exception er) {
                            Log.e("deleteid", "deleteComment response", er);
                            ToastUtils.makeText(context, "Could not delete the comment", 0).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static accessors let the anonymous listeners reach the private fields through the adapter
     * instance.
     */
    static ArrayList getItems(CommentAdapter commentAdapter) {
        return commentAdapter.items;
    }

    static String getScreenName(CommentAdapter commentAdapter) {
        return commentAdapter.screenName;
    }
}
