/*
 * Binds a list of drawer items to RecyclerView rows, showing each item's title in a row inflated
 * from nav_drawer_row.
 */
package com.solvatra.riyadussalihin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatra.riyadussalihin.R;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavDrawerViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts as an immutable empty list, but the constructor replaces it with the caller's list by
     * reference, so a null argument makes getItemCount throw.
     */
    List<NavDrawerItem> items = Collections.emptyList();

    public NavDrawerAdapter(Context context, List<NavDrawerItem> items)  {
        inflater = LayoutInflater.from(context);
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NavDrawerViewHolder holder, int position) {
        NavDrawerItem currentItem = items.get(position);
        holder.titleView.setText(currentItem.getTitle());
    }

    @Override
    public NavDrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView adds the
        // row itself.
        View view = inflater.inflate(R.layout.nav_drawer_row, viewGroup, false);
        NavDrawerViewHolder holder = new NavDrawerViewHolder(view);
        return holder;
    }

    /**
     * Keeps the title TextView so that onBindViewHolder does not call findViewById on every bind.
     */
    class NavDrawerViewHolder extends RecyclerView.ViewHolder  {

        TextView titleView;

        public NavDrawerViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);

        }
    }
}
