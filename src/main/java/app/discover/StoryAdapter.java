/*
 * Binds a list of TrendingTag entries into RecyclerView story rows, where the first row uses the
 * add-story layout and every later row uses the story layout. getItemViewType marks position 0 as
 * type 0, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the name and
 * image from the entry at the same position. The first row therefore also shows element 0's data.
 * Tapping a row starts WatchStoryActivity with the entry's id and name, except that the first row
 * opens Image_A when storyCount is not above zero.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerio.live.Discover.WatchStoryActivity;
import com.selmerio.live.R;
import com.selmerio.live.image.Image_A;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    Context context;
    ArrayList<TrendingTag> stories;
    /**
     * Read only for the first row, both when binding and when tapped. Above zero, that row behaves
     * like a story; otherwise it offers the add action. It starts at 0 and this class never
     * assigns it.
     */
    int storyCount=0;

    public StoryAdapter(Context context, ArrayList<TrendingTag> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only position 0 ever gets the add_story layout.
        if (viewType == 0) {
            // Inflate layout for Add Story button
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_story, parent, false);
            return new StoryViewHolder(view);
        } else {
            // Inflate layout for stories
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
            return new StoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, final int position) {

        // The row count equals stories.size(), so the first row uses stories.get(0) rather than an
        // extra slot, and an empty list shows no add row at all.
        TrendingTag story = stories.get(position);

        if (position == 0) {
            // Bind data for Add Story button
            if (storyCount > 0) {
                // User has stories uploaded
                holder.userName.setText(story.getName());
                // The entry's id doubles as the Glide image source and, on tap, as the story_url
                // extra.
                Glide.with(context).load(story.getId()).into(holder.profileImage);
                // addButton is only touched at position 0, whose holder was inflated from
                // add_story; story rows never read it.
                holder.addButton.setVisibility(View.GONE); // Hide the add button

            } else {
                // User doesn't have any stories
                holder.userName.setText(story.getName());
                Glide.with(context).load(story.getId()).into(holder.profileImage);
                holder.addButton.setVisibility(View.VISIBLE); // Show the add button
            }
        } else {
            // Bind data for existing stories
            holder.userName.setText(story.getName());
            Glide.with(context).load(story.getId()).into(holder.profileImage);
        }

        // Set click listener for the entire item view
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle click event for the item (Add Story button or individual story)
                if (position == 0) {
                    // position and story are the values captured when the row was bound, not
                    // re-read when the tap happens.
                    if(storyCount>0){
                        Intent intent=new Intent(context, WatchStoryActivity.class);
                        intent.putExtra("story_url", story.getId());
                        intent.putExtra("story_user", story.getName());
                        context.startActivity(intent);
                    }else {
                        // With storyCount at zero or below, the first row opens Image_A with no
                        // extras instead of the story viewer.
                        Intent intent=new Intent(context, Image_A.class);
                        context.startActivity(intent);
                    }
                } else {
                    // Handle click for existing story
                    Intent intent=new Intent(context, WatchStoryActivity.class);
                    intent.putExtra("story_url", story.getId());
                    intent.putExtra("story_user", story.getName());
                    context.startActivity(intent);
                }
            }
        });




    }

    @Override
    public int getItemCount() {

        return stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Return 0 for the first item (Add Story button), else return 1 for regular story items
        return position == 0 ? 0 : 1;
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {



        CircleImageView profileImage;
        TextView userName;
        ImageView addButton;

        /**
         * Each view is looked up once per holder, so binding does not repeat findViewById.
         */
        public StoryViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.circleImageView);
            userName = itemView.findViewById(R.id.userName);
            addButton = itemView.findViewById(R.id.add_btn);

        }

    }
}
