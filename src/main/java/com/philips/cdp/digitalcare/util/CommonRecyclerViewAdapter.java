/*
 * Keeps its own copy of the items, filled by the constructor and by swap, so later changes to the
 * caller's list only show after a swap. Every row is inflated from the one layout into a plain
 * holder, and the subclass reaches the row's views through holder.itemView.
 */
package com.philips.cdp.digitalcare.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout; a subclass fills each row in
 * {@link #bindData(RecyclerView.ViewHolder, Object)}. {@link #swap(List)} replaces the shown items.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copied with addAll, so passing a null list to the constructor or to swap throws a
     * NullPointerException.
     */
    private final List<T> items = new ArrayList<>();
    private final int layoutId;

    public CommonRecyclerViewAdapter(List<T> items, int layoutId) {
        this.items.addAll(items);
        this.layoutId = layoutId;
    }

    public abstract void bindData(RecyclerView.ViewHolder holder, T item);

    public void swap(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
