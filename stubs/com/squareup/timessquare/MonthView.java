/*
 * Stand-in for the modified fork of android-times-square's MonthView (com.squareup.timessquare)
 * that the code calls; the served 1.6.5 has other signatures. A month grid built in code: a row
 * of weekday names (when displayHeader), then one row of seven CalendarCellViews a week, rows
 * parted by lines of the divider colour. init fills the cells from the descriptors (day number,
 * hours as sub text, selected/selectable/today state), runs the decorators over them, hands taps
 * on a cell to the Listener (unless displayOnly) and sums the month's hours into
 * MonthDescriptor.setTotalMonthHours. The month label is not drawn: the callers show it in their
 * own rows.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthView extends LinearLayout {

    public interface Listener {
        void handleClick(MonthCellDescriptor cell, CalendarCellView cellView);
    }

    private Listener listener;
    private DateFormat weekdayNameFormat;
    private int dividerColor;
    private int dayBackgroundResId;
    private ColorStateList dayTextColor;
    private boolean displayHeader;
    private int headerTextColor;
    private List<CalendarCellDecorator> decorators;

    public MonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * today, titleTextColor and locale are taken for the call's sake: the cells carry today, the
     * label is not drawn and weekdayNameFormat has its locale.
     */
    public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat weekdayNameFormat,
            Listener listener, Calendar today, int dividerColor, int dayBackgroundResId, int dayTextColorResId,
            int titleTextColor, boolean displayHeader, int headerTextColor, List<CalendarCellDecorator> decorators,
            Locale locale) {
        MonthView view = new MonthView(parent.getContext());
        view.weekdayNameFormat = weekdayNameFormat;
        view.listener = listener;
        view.dividerColor = dividerColor;
        view.dayBackgroundResId = dayBackgroundResId;
        view.dayTextColor = dayTextColorResId == 0 ? null
                : parent.getContext().getResources().getColorStateList(dayTextColorResId);
        view.displayHeader = displayHeader;
        view.headerTextColor = headerTextColor;
        view.decorators = decorators;
        return view;
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
    }

    public void init(MonthDescriptor month, List<List<MonthCellDescriptor>> cells, boolean displayOnly,
            Typeface titleTypeface, Typeface dateTypeface, Listener listener) {
        this.listener = listener;
        init(month, cells, displayOnly, titleTypeface, dateTypeface);
    }

    /** titleTypeface is taken for the call's sake: the label is not drawn */
    public void init(MonthDescriptor month, List<List<MonthCellDescriptor>> cells, boolean displayOnly,
            Typeface titleTypeface, Typeface dateTypeface) {
        removeAllViews();
        if (displayHeader && !cells.isEmpty()) {
            LinearLayout header = row();
            for (MonthCellDescriptor cell : cells.get(0)) {
                TextView name = new TextView(getContext());
                name.setGravity(Gravity.CENTER);
                name.setTextColor(headerTextColor);
                name.setText(weekdayNameFormat.format(cell.getDate()));
                header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        int total = 0;
        for (List<MonthCellDescriptor> week : cells) {
            divider();
            LinearLayout row = row();
            for (final MonthCellDescriptor cell : week) {
                final CalendarCellView view = new CalendarCellView(getContext(), dayTextColor);
                if (dayBackgroundResId != 0) {
                    view.setBackgroundResource(dayBackgroundResId);
                }
                if (dateTypeface != null) {
                    view.getDayOfMonthTextView().setTypeface(dateTypeface);
                }
                view.setText(String.valueOf(cell.getValue()));
                view.setSubText(cell.getDailyHours() >= 0 ? String.valueOf(cell.getDailyHours() / 10f) : "");
                view.setSelectable(cell.isSelectable());
                view.setSelected(cell.isSelected());
                view.setActivated(cell.isToday());
                if (!displayOnly) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MonthView.this.listener != null) {
                                MonthView.this.listener.handleClick(cell, view);
                            }
                        }
                    });
                }
                if (decorators != null) {
                    for (CalendarCellDecorator decorator : decorators) {
                        decorator.decorate(view, cell.getDate());
                    }
                }
                row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                if (cell.isCurrentMonth() && cell.getDailyHours() > 0) {
                    total += cell.getDailyHours();
                }
            }
        }
        month.setTotalMonthHours(total);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void divider() {
        View line = new View(getContext());
        line.setBackgroundColor(dividerColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }
}
