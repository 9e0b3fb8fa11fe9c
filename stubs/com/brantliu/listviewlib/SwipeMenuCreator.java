/*
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (com.brantliu.listviewlib): fills the swipe
 * menu of each new row.
 */
package com.brantliu.listviewlib;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
