/*
 * Renders referral users from a list of UserItem. Each row shows an avatar loaded through Glide,
 * the full name and a username formatted by AppUtils. Row taps pass the position, the item and the
 * view to the OnUserClickListener given at construction. The list is held by reference, so the
 * owner's later changes appear once the adapter is notified.
 */
package wallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmerio.live.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.common.AppUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    public Context context;
    private ArrayList<UserItem> users;
    private OnUserClickListener listener;

    public interface OnUserClickListener {
        void onUserClick(int position, UserItem user, View view);
    }

    public UserAdapter(Context context, ArrayList<UserItem> users, OnUserClickListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, so its layout params are set explicitly to full
        // width and content height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ref_user_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserItem item = users.get(position);
        Log.e("lastname", "........." + item.lastName);
        Log.e("firstname", "......." + item.firstName);
        Log.e("username", "........." + item.username);
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position, and the position captured by setItemClick stays with its item.
        holder.setIsRecyclable(false);
        // Requests the picture as a GIF without memory caching, and uses a plain load of the same
        // URL as the thumbnail. It shows a placeholder drawable while loading and center-crops the
        // result. Any exception is swallowed, so the name and username are still set.
        try {
            ((RequestBuilder) Glide.with(context)
                    .asGif()
                    .load(item.profilePic)
                    .skipMemoryCache(true))
                    .thumbnail(Glide.with(context).load(item.profilePic))
                    .apply(RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(context.getResources().getDrawable(R.drawable.uref))
                            .centerCrop())
                    .into(holder.avatar);
        } catch (Exception e) {
        }
        // Missing names arrive as empty strings, so a user without a last name shows the first
        // name followed by a space.
        holder.fullName.setText(item.firstName + " " + item.lastName);
        holder.userName.setText(AppUtils.formatUsername(item.username));
        holder.setItemClick(position, item, listener);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

        class UserViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView fullName, userName;
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.image_user);
            fullName = (TextView) itemView.findViewById(R.id.fullname);
            userName = (TextView) itemView.findViewById(R.id.user_name);
        }

        /**
         * Binds the click to the position and item captured at bind time, rather than asking the
         * holder for its position when clicked.
         */
        public void setItemClick(final int position, final UserItem item1, final OnUserClickListener listener1) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener1.onUserClick(position, item1,view);
                }
            });
        }
    }
}
