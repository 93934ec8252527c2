/*
 * RecyclerView adapter that shows each Sound as a row with its name, description, favourite icon
 * and thumbnail image. onCreateViewHolder inflates the row, and the holder looks up its views.
 * onBindViewHolder fills those views and wires three click targets. Clicks on the row, its done
 * button and its favourite button all go to the one OnSoundClickListener along with the clicked
 * view, so the listener tells them apart by view id. updateList swaps in a new list and redraws
 * all rows, which is how the search filter shows its results.
 */
package app.sounds;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmerio.live.R;

import app.common.Constants;

import java.util.ArrayList;

class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {
    public Context context;
    public OnSoundClickListener listener;
    ArrayList<Sound> sounds;

    public SoundAdapter(Context context, ArrayList<Sound> sounds, OnSoundClickListener listener) {
        this.context = context;
        this.sounds = sounds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_layout, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, final int position) {
        // Holders are marked non-recyclable, so RecyclerView does not hand a bound row to another
        // position, and the listeners and image set below stay tied to this one.
        holder.setIsRecyclable(false);
        final Sound sound = sounds.get(position);

        // Any exception while binding, for example from a null fav or thumbnail field, is
        // swallowed and leaves the row partly filled.
        try {
            holder.bindListeners(position, sounds.get(position), listener);
            holder.nameText.setText(sound.soundName);
            holder.descText.setText(sound.description);
            Log.d("onBindViewHolder", "onBindViewHolder: "+sound.thumbnail);
            // Only the exact string "1" shows the favourite icon; any other value shows the
            // un-favourite icon.
            if(sound.fav.equals("1"))
            {
                holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_favourite));
            }
            else
            {
                holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_un_favourite));

            }
            // An empty thumbnail is replaced with the text "Null", which then passes the check
            // below and is parsed as the image URI.
            if(sound.thumbnail.equals(""))
            {
                sound.thumbnail="Null";
            }
            if(sound.thumbnail!=null && !sound.thumbnail.equals("")) {
                Log.d(Constants.logTag,sound.thumbnail);
                Uri uri = Uri.parse(sound.thumbnail);
                holder.imageView.setImageURI(uri);

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Stores the given list object itself, not a copy, and redraws every row; getItemCount then
     * reports the size of the new list.
     */
    public void updateList(ArrayList<Sound> sounds)
    {
        Log.d("updateList", "updateList: ");
        this.sounds=sounds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public interface OnSoundClickListener {
        void onItemClick(View v, int position, Sound sound);
    }

    class SoundViewHolder extends RecyclerView.ViewHolder {
        ImageButton doneButton;
        ImageButton favButton;
        TextView nameText;
        TextView descText;
        SimpleDraweeView imageView;

        public SoundViewHolder(View view) {
            super(view);
            doneButton = (ImageButton) view.findViewById(R.id.done);
            favButton = (ImageButton) view.findViewById(R.id.fav_btn);
            nameText = (TextView) view.findViewById(R.id.sound_name);
            descText = (TextView) view.findViewById(R.id.description_txt);
            imageView = (SimpleDraweeView) view.findViewById(R.id.sound_image);
        }

        /**
         * The position and sound are captured at bind time, so a click reports the values the row
         * was bound with.
         */
        public void bindListeners(final int position, final Sound sound, final SoundAdapter.OnSoundClickListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });
            this.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });
        }
    }
}
