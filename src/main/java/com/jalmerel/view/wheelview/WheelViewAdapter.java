package com.jalmerel.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. getItem and getEmptyItem may return the passed reuse view
 * instead of a new one. getEmptyItem fills positions past the data when scrolling is endless.
 * Registered observers let the wheel redraw when the data changes.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @param reuse null, or view item was displayed previously
     * @param parent the parent view that is used for the layout params
     * when new view is created; can be null
     * @return wheel item view
     */
    public View getItem(int index, View reuse, ViewGroup parent);

    /**
     * Gets an empty item view for endless scrolling
     * @param reuse null, or view item was displayed previously
     * @param parent the parent view that is used for the layout params
     * when new view is created; can be null
     * @return empty item view
     */
    public View getEmptyItem(View reuse, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notifications about changes in the
     *                 data set
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
