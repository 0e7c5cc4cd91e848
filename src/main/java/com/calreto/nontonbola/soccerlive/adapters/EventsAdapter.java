/*
 * Lists Channel2 events by name through NamedItemAdapter, which inflates the shared row layout and
 * passes a tap's position to the listener.
 */
package com.calreto.nontonbola.soccerlive.adapters;

import android.content.Context;

import com.calreto.nontonbola.soccerlive.listeners.ItemClickListener;
import com.calreto.nontonbola.soccerlive.models.Channel2;

import java.util.List;

public class EventsAdapter extends NamedItemAdapter<Channel2> {

    public EventsAdapter(Context context, List<Channel2> events, ItemClickListener listener) {
        super(context, events, listener);
    }

    @Override
    String getName(Channel2 event) {
        return event.getName();
    }
}
