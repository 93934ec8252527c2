/*
 * Binds a list of Sound objects to rows built from item_sound_layout, showing each sound's name,
 * description and an optional thumbnail. Taps on the row, its done button and its favourite button
 * all go to one OnSoundClickListener with the same arguments, so the listener tells them apart by
 * the view it receives. The caller owns the list, and updateList swaps it out whole and redraws
 * every row.
 */
package app.sound;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmerio.live.R;

import app.common.Constants;

import app.sounds.Sound;

import java.util.ArrayList;

class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder>
{
    /**
     * The clicked view is passed so the listener can branch on its id, and i is the adapter
     * position captured when the row was bound.
     */
    public interface OnSoundClickListener
    {
        void onItemClick(View view, int i, Sound item);
    }

    /**
     * The constructor stores the caller's list reference itself, so rows removed from it by the
     * caller show up once a notify method is called.
     */
    ArrayList<Sound> items;
    public Context context;
    public OnSoundClickListener listener;

    public SoundAdapter(Context c, ArrayList<Sound> contactList, OnSoundClickListener listener) {
        this.context = c;
        this.items = contactList;
        this.listener = listener;
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sound_layout, parent, false);
        return new SoundViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        // With recycling off, a row view is never reused for another position, so visibility
        // changes made directly on a row's view stay with that row.
        holder.setIsRecyclable(false);
        Sound s = items.get(position);
        try {

            holder.nameText.setText(s.soundName);
            holder.descriptionText.setText(s.description);

            // A null or empty thumbnail skips the image call and leaves the view as inflated.
            if(s.thumbnail!=null && !s.thumbnail.equals("")){
                Log.d(Constants.logTag,s.thumbnail);
                Uri uri = Uri.parse(s.thumbnail);
                holder.soundImage.setImageURI(uri);
            }

            // The favourite icon is set the same way on every row, whatever the item.
            holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_favourite));

            // The listeners capture position and item as they are now, so they stay current only
            // until rows are rebound after a list change.
            holder.bindClickListeners(position, items.get(position), listener);

        }
        catch (Exception ex){}

    }

    /**
     * The passed list becomes the one read by getItemCount and onBindViewHolder, and every row is
     * rebound.
     */
    public void updateList(ArrayList<Sound> list) {
        Log.d("updateList", "updateList: ");
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once, when the holder is built, so binding does not search
     * the layout again.
     */
    class SoundViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        TextView descriptionText;
        ImageButton favButton;
        ImageButton doneButton;
        SimpleDraweeView soundImage;

        public SoundViewHolder(View view) {
            super(view);

            doneButton = (ImageButton) view.findViewById(R.id.done);
            favButton = (ImageButton) view.findViewById(R.id.fav_btn);
            nameText = view.findViewById(R.id.sound_name);
            descriptionText = view.findViewById(R.id.description_txt);
            soundImage = view.findViewById(R.id.sound_image);
        }

        /**
         * All three listeners forward identical arguments, so only the view argument separates a
         * row tap, a done tap and a favourite tap.
         */
        public void bindClickListeners(int position, Sound item, OnSoundClickListener listener) {

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position, item);
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position, item);
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position, item);
                }
            });

        }
    }

}
