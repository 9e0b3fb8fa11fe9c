package com.solrinex.widget.listview.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adds header data to a ListAdapter; positions are the same item positions the ListAdapter uses,
 * and convertView follows its recycling rule.
 */
public interface StickyHeaderListAdapter extends ListAdapter {

    /**
     * Returns the header ID for the item at the given position.
     *
     * @param position the item position.
     * @return the header ID.
     */
    long getHeaderId(int position);

    /**
     * Returns a view for displaying the header at the given position.
     *
     * @param position
     * @param convertView
     * @param parent
     * @return a view for displaying the header at the given position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

}
