/*
 * Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): the mark
 * under the selected tab. CommonNavigator hands it the selected title view and, while the pager
 * scrolls, the next one with the fraction scrolled.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPositionChanged(View title, View nextTitle, float fraction);
}
