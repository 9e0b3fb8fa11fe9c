/*
 * Stand-in for RecyclerRefreshLayout's IRefreshStatus (com.dinuscxj.refresh, dinuscxj, not
 * served): the header view of a RecyclerRefreshLayout, told each state change of a pull.
 */
package com.dinuscxj.refresh;

public interface IRefreshStatus {
    /** the pull is over and the header is back at its start */
    void reset();

    /** the refresh has started */
    void refreshing();

    /** the refresh has finished */
    void refreshComplete();

    /** the header has been pulled past the refresh offset: letting go now refreshes */
    void pullToRefresh();

    /** the header has gone back above the refresh offset: letting go now does not refresh */
    void releaseToRefresh();

    /** pullDistance in pixels; pullProgress is pullDistance over the refresh offset */
    void pullProgress(float pullDistance, float pullProgress);
}
