/*
 * Shows a list of sounds as RecyclerView rows, each with a name, a description, an optional
 * thumbnail and a favourite icon picked from the sound's fav flag. onCreateViewHolder inflates a
 * row and the holder looks up its views once; onBindViewHolder fills them and then calls bind,
 * which wires the whole row and both of its buttons to one shared listener. The listener gets the
 * clicked view, so it can tell a row tap from a done or favourite tap.
 */
package app.search;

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
import app.common.ItemClickListener;
import app.sounds.Sound;

import java.util.ArrayList;

class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.SoundViewHolder> {

    public Context context;
    ArrayList<Object> items;
    ItemClickListener listener;



    public  SoundListAdapter(Context context, ArrayList<Object> items, ItemClickListener listener)
    {

        this.context =context;
        this.items = items;
        this.listener = listener;

    }


    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sound_layout, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {

        // Each holder is marked not recyclable, so RecyclerView does not reuse it to show a
        // different sound.
        holder.setIsRecyclable(false);

        Sound sound = (Sound) items.get(position);
        try {

            holder.nameText.setText(sound.soundName);
            holder.descriptionText.setText(sound.description);
            // A null or empty thumbnail skips the image load, and the image view is left as it
            // was.
            if (sound.thumbnail != null && !sound.thumbnail.equals("")) {

                Log.d(Constants.logTag,sound.thumbnail);
                Uri uri = Uri.parse(sound.thumbnail);
                holder.soundImage.setImageURI(uri);

            }
            // Only the exact string "1" shows the favourite icon; any other value, such as "0",
            // shows the unfavourite icon.
            if(sound.fav.equals("1"))
            {

                holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_favourite));
            }
            else
            {
                holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_un_favourite));
            }



            // Click handlers are set only after every display step above has finished; an
            // exception in those steps goes to the catch below, and bind is then skipped for this
            // row.
            holder.bind(position, sound, listener);



        } catch (Exception e) {

        }


    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class SoundViewHolder extends RecyclerView.ViewHolder
    {

        TextView nameText, descriptionText;
        SimpleDraweeView soundImage;
        ImageButton doneButton, favButton;


        public SoundViewHolder(View itemView) {
            super(itemView);
            doneButton = itemView.findViewById(R.id.done);
            favButton =  itemView.findViewById(R.id.fav_btn);
            nameText = itemView.findViewById(R.id.sound_name);
            descriptionText = itemView.findViewById(R.id.description_txt);
            soundImage = itemView.findViewById(R.id.sound_image);

        }

        /**
         * The position and sound are fixed when the row is bound, and all three click targets pass
         * the same pair to the listener.
         */
        public void bind(final int position, final Sound sound, final ItemClickListener listener) {
            // Set onClickListener for this view holder
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });


            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });
        }










    }



}
