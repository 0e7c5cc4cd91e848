/*
 * Binds channel rows into the same ViewHolder and row layout as NamedItemAdapter, but with its own
 * listeners for a tap (check) and a long press. A tap marks the tapped Channel selected and hands
 * the listener a one-entry SparseBooleanArray. The row's activated look is worked out again on
 * every bind from the model and playingUrl, not from that array.
 */
package com.calreto.nontonbola.soccerlive.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.listeners.OnItemCheckedListener;
import com.calreto.nontonbola.soccerlive.listeners.OnItemLongClickListener;
import com.calreto.nontonbola.soccerlive.models.Channel;

import java.util.List;

/**
 * Channel rows: a tap checks the channel and reports it, a long press reports the position. The
 * checked channel, and the one whose URL is playingUrl, are shown activated.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<NamedItemAdapter.ViewHolder> {

    private final Context context;
    private final List<Channel> channels;
    private final OnItemCheckedListener checkedListener;
    private final OnItemLongClickListener longClickListener;
    private final String playingUrl;
    /**
     * Reused for every tap and cleared first, so it never holds more than one position; listeners
     * get this same instance each time.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();

    public ChannelsAdapter(Context context, List<Channel> channels, OnItemCheckedListener checkedListener,
                           OnItemLongClickListener longClickListener, String playingUrl) {
        this.context = context;
        this.channels = channels;
        this.checkedListener = checkedListener;
        this.longClickListener = longClickListener;
        this.playingUrl = playingUrl;
    }

    @Override
    public NamedItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NamedItemAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NamedItemAdapter.ViewHolder holder, int position) {
        Channel channel = channels.get(position);
        holder.name.setText(channel.getName());
        // Both checks run on every bind, so a recycled row loses the activated look of its
        // previous channel; playingUrl must be non-null, since equals is called on it.
        holder.itemView.setActivated(channel.isSelected() || playingUrl.equals(channel.getUrl()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than taken from the bind-time position, which can be
                // stale once items move.
                int position = holder.getAdapterPosition();
                channels.get(position).setSelected(true);
                checked.clear();
                checked.put(position, true);
                checkedListener.onItemChecked(view, position, checked);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickListener.onItemLongClick(view, holder.getAdapterPosition());
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
