/*
 * Supplies a wheel view with one centred, single-line TextView per array element, built by
 * textView and filled by getItem or getEmptyItem. A view passed back for reuse is kept only if it
 * is a TextView, so a reused view keeps the styling set when it was first created and only its
 * text changes. Registered observers are held in a list until they are unregistered.
 */
package com.jalmerel.view.wheelviews.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerel.view.wheelview.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array: each item is shown as its text, centred.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View reuse, ViewGroup parent) {
        TextView view = textView(reuse);
        // An index outside 0..length-1 shows an empty string instead of throwing, and a null
        // element shows as the text null through String.valueOf.
        view.setText(index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
        return view;
    }

    @Override
    public View getEmptyItem(View reuse, ViewGroup parent) {
        TextView view = textView(reuse);
        view.setText("");
        return view;
    }

    private TextView textView(View reuse) {
        if (reuse instanceof TextView) {
            return (TextView) reuse;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        // 10 dp in pixels: at density 2.0 this gives 20 px of top and bottom padding, truncated by
        // the int cast.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLines(1);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
