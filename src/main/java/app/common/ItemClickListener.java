/*
 * Receives a tapped row's view, its adapter position and the item bound to it.
 */
package app.common;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, Object item);
}
