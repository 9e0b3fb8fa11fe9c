/*
 * Stand-in for SwipeMenuListView's SwipeMenu (com.brantliu.listviewlib): the buttons shown when a
 * row is swiped open, filled by the caller's SwipeMenuCreator.
 */
package com.brantliu.listviewlib;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
