/*
 * Decorates a calendar cell by writing the two-digit day of month as its text, keeping any
 * existing sub text and otherwise setting it empty. Days 01–09 get a transparent half-size
 * character on each side so the single visible digit stays centred.
 */
package com.jalmerel.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.solrinex.utils.TimeUtils;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

public class SampleDecorator implements CalendarCellDecorator {
    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        // The "dd" pattern always yields two zero-padded digits, so only days 01 to 09 start with
        // "0".
        String dateString = TimeUtils.getFormatDate(date.getTime(), "dd");
        // Non-empty sub text is written back unchanged; in every other case both branches set it
        // to an empty string.
        if (!TextUtils.isEmpty(cellView.getSubText())) {
            cellView.setSubText(cellView.getSubText());
        } else {
            if (cellView.isSelectable()) {
                cellView.setSubText("");
            } else {
                cellView.setSubText("");
            }
        }
        // "05" becomes "050". The outer characters get Color.TRANSPARENT at
        // half size, so the real digit stays centred between two invisible pads.
        if (dateString.startsWith("0")) {
            dateString = dateString + "0";
            SpannableString ss = new SpannableString(dateString);
            ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cellView.setText(ss);
        } else {
            // Two-digit days such as "12" are set as plain text without spans.
            cellView.setText(dateString);
        }
    }
}
