/*
 * Base of the name-only lists: a subclass supplies each row's text through getName, and this class
 * inflates the shared row, binds the name and forwards taps as positions. The item list is kept by
 * reference, not copied, so changes to it appear only after the adapter is notified.
 */
package com.calreto.nontonbola.soccerlive.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.listeners.ItemClickListener;

import java.util.List;

/**
 * A list of rows that show an item's name; a tap on a row reports its position.
 */
abstract class NamedItemAdapter<T> extends RecyclerView.Adapter<NamedItemAdapter.ViewHolder> {

    private final Context context;
    private final List<T> items;
    private final ItemClickListener listener;

    NamedItemAdapter(Context context, List<T> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Called on every bind; the returned text goes straight into the row's TextView.
     */
    abstract String getName(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(getName(items.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at tap time, so it matches the current list even after
                // items move.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Also used by ChannelsAdapter, which binds into the same layout.
         */
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.itemName);
        }
    }
}
