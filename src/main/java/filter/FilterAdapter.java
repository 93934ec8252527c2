/*
 * Shows each FilterType's name in a text row, with the row at index selected coloured yellow. A
 * tap stores that row's current position as selected and reports the position and filter to the
 * listener.
 */
package filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The row of filter names on the preview screen; the tapped one is marked and reported. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, FilterType filterType);
    }

    final Context context;
    final List<FilterType> filters;
    final OnItemClickListener listener;
    /**
     * This starts at 0, so the first filter is marked before any tap.
     */
    int selected;

    public FilterAdapter(Context context, List<FilterType> filters, OnItemClickListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    /**
     * A tap does not rebind any rows, so the yellow mark moves only after this or another notify
     * call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(24, 24, 24, 24);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(filters.get(position).name());
        text.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        text.setOnClickListener(v -> {
            // Reading the position at tap time keeps it correct if rows have shifted since
            // binding.
            selected = holder.getAdapterPosition();
            listener.onItemClick(v, selected, filters.get(selected));
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
