/*
 * Receives a long press on a channel row with the row's adapter position at press time.
 */
package com.calreto.nontonbola.soccerlive.listeners;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
