/*
 * Gives two entry points for setting an empty view: public and internal.
 */
package com.solrinex.widget.refreshable;

import android.view.View;

public interface EmptyViewMethodAccessor {

    /**
     * 设置空View
     * @param emptyView
     */
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);

}
