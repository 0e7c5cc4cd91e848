/*
 * Receives a row tap from NamedItemAdapter as the tapped view and its current adapter position.
 */
package com.calreto.nontonbola.soccerlive.listeners;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
