/*
 * Shows blocked users in a RecyclerView, one row per entry of the list passed in, and reports taps
 * on a row's unblock control to the caller's listener. Each row shows the user's picture, loaded
 * by Glide with a placeholder, plus a followers text and the name. The adapter reads the caller's
 * list directly, so the caller owns it and must notify the adapter after changing it.
 */
package com.selmerio.live.Accounts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerio.live.R;

import app.creators.BlockedUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.BlockedUserViewHolder> {
    /**
     * Backing list read directly on every bind and count; row positions index into it.
     */
    ArrayList<BlockedUser> blockedUsers;
    Activity activity;

    public interface OnUnblockClickListener {
        /**
         * Receives the row position, that row's user and the tapped view, so the caller can act
         * and update the list.
         */
        void onUnblockClick(int position, BlockedUser user,View v);
    }

    private OnUnblockClickListener listener;

    public BlockedUsersAdapter(ArrayList<BlockedUser> blockedUsers, Activity activity, OnUnblockClickListener listener) {
        this.blockedUsers = blockedUsers;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BlockedUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blocked_users, parent, false);
        return new BlockedUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BlockedUserViewHolder holder, int position) {

        // Glide shows the placeholder until the picture loads, and also when it cannot be loaded.
        Glide.with(holder.itemView.getContext())
                .load(blockedUsers.get(position).getProfilePic())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_image_placeholder))
                .into(holder.avatar);

        holder.followersView.setText(blockedUsers.get(position).getFollowers());
        // First and last name are joined with nothing between them, e.g. "Ann" and "Lee" show as
        // "AnnLee".
        holder.nameView.setText(blockedUsers.get(position).getFirstName() +""+ blockedUsers.get(position).getLastName());


        // The listener gets the position this row had when it was bound.
        holder.unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnblockClick(position, blockedUsers.get(position),v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blockedUsers.size();
    }

    /**
     * Caches the row's views once, so binding does not look them up again.
     */
    public class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, followersView,unblockButton;
        CircleImageView avatar;

        public BlockedUserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.creator_pic);
            nameView = itemView.findViewById(R.id.user_name);
            followersView = itemView.findViewById(R.id.user_followers);
            unblockButton = itemView.findViewById(R.id.unblock);
        }
    }
}
