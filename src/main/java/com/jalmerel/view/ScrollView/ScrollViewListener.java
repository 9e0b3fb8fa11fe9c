package com.jalmerel.view.ScrollView;

/**
 * Told of every scroll of an ObservableScrollView: the new offsets x, y and the old ones.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
