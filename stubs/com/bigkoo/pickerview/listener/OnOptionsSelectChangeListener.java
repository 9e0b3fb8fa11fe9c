/*
 * Stand-in for Android-PickerView's OnOptionsSelectChangeListener (com.bigkoo.pickerview): told
 * the positions of the option columns each time the user turns one.
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
