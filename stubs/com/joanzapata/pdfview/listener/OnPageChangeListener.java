/*
 * Stand-in for android-pdfview's OnPageChangeListener (com.joanzapata.pdfview, old JoanZapata
 * library, not served): told the current page (counted from 1) and the page count whenever the
 * page shown changes.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
