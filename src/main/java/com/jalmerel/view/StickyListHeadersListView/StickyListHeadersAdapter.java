package com.jalmerel.view.StickyListHeadersListView;

import com.solrinex.widget.listview.stickyheader.StickyHeaderListAdapter;

/**
 * Adapter of a StickyListHeadersListView: rows with the same header id, next to each other, share
 * one header (getHeaderId, getHeaderView of StickyHeaderListAdapter).
 */
public interface StickyListHeadersAdapter extends StickyHeaderListAdapter {
}
