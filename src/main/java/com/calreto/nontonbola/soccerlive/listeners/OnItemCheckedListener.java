/*
 * Receives a channel tap from ChannelsAdapter with a reused array that holds only the tapped
 * position, set to true.
 */
package com.calreto.nontonbola.soccerlive.listeners;

import android.util.SparseBooleanArray;
import android.view.View;

public interface OnItemCheckedListener {
    void onItemChecked(View view, int position, SparseBooleanArray isChecked);
}
