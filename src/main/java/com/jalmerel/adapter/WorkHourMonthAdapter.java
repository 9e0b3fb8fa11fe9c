/*
 * Builds a scrolling list of calendar months, one row per month, each showing a label, a total and
 * a month grid whose days carry the hours recorded for them. setData turns a map of hour records,
 * keyed by year-month text, into two parallel lists: month descriptors and week-row cell grids,
 * newest month first. It either replaces what is held or extends it with an older page. getView
 * reuses a cached ViewHolder and hands the month and cells at its position to a MonthView. The
 * cells and months lists must stay the same length and order, since both are read at the same
 * index.
 */
package com.jalmerel.adapter;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.utils.TimeUtils;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthDescriptor;
import com.squareup.timessquare.MonthView;
import com.jalmerel.R;
import com.jalmerel.entity.WorkHourEntity;
import com.jalmerel.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * getCount leaves out the last entry, the oldest month, unless the latest setData call passed
 * isShowAll.
 */
public class WorkHourMonthAdapter extends BaseAdapter {

	private static final String TAG = "WorkHourMonthAdapter";
	/**
	 * One entry per month, matching months by index; each entry is a list of week rows of seven
	 * day cells.
	 */
	private final List<List<List<MonthCellDescriptor>>> cells = new ArrayList<List<List<MonthCellDescriptor>>>();
	private List<CalendarCellDecorator> decorators = new ArrayList<CalendarCellDecorator>();
	private List<MonthDescriptor> months = new ArrayList<MonthDescriptor>();
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean isShowAll;
	/** The listener to invoke when cells are touched. */
	  private MonthView.Listener listener;

	  /** The dark color of the calendar dividers. */
	  private int dividerColor;
	  
	/** The background drawable for a day cell. */
	private int dayBackgroundResId;
	/** The text color for the day of month numbers. */
	private int dayTextColorResId;
	/** The text color for the month title */
	private int titleTextColor;
	/** The text color for the header values (day names) */
	private int headerTextColor;
	private boolean displayHeader;
	private DateFormat weekdayNameFormat;
	private Calendar today;
	private Locale locale;
	/**
	 * All records loaded so far, keyed by year-month text parsed as yyyyMM, so string order is
	 * chronological and firstEntry is the oldest month held.
	 */
	private TreeMap<String, List<WorkHourEntity>> mOriginData = new TreeMap<String, List<WorkHourEntity>>();

	public void setCellListener(MonthView.Listener listener) {
		this.listener = listener;
	}

	public WorkHourMonthAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Colours, formats and today's date are read once here; every MonthView created later
		// takes these values.
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		locale = Locale.getDefault();
		Resources res = mContext.getResources();
		weekdayNameFormat = new SimpleDateFormat(
				context.getString(R.string.day_name_format), locale);
		// Captured once, so the today marker stays on the day the adapter was built.
		today = Calendar.getInstance(locale);
		dividerColor = res.getColor(R.color.calendar_divider);
		dayBackgroundResId = R.drawable.calendar_bg_selector;
		dayTextColorResId = R.color.calendar_text_selector;
		titleTextColor = res.getColor(R.color.calendar_text_active);
		displayHeader = true;
		headerTextColor = res.getColor(R.color.color5);
		decorators = Arrays.asList((CalendarCellDecorator) new SampleDecorator());
	}

	@Override
	public int getCount() {
		return isShowAll ? months.size() : months.size()-1;
	}

	@Override
	public Object getItem(int position) {
		return months.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			// A new row caches its subviews in its tag, and recycled rows read them back, so every
			// row passed in as convertView must have come from this branch.
			convertView = mInflater.inflate(R.layout.item_work_month_list, null);
			mHolder = ViewHolder.findAndCacheViews(convertView);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		initMonthView(parent, mHolder, position);
		mHolder.mMothDes.setText(months.get(position).getLabel());
		// The month total is divided by ten for display: a total of 85 shows as 8.5.
		mHolder.mTotalHourView.setText(String.valueOf(months.get(position).getTotalMonthHours()/10f));
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView mMothDes;
		public TextView mTotalHourView;
		public LinearLayout mLLMothView;
		public MonthView mMonthView;
		
		public static ViewHolder findAndCacheViews(View v) {
			ViewHolder mHolder = new ViewHolder();
			mHolder.mMothDes = (TextView) v.findViewById(R.id.tv_month);
			mHolder.mTotalHourView = (TextView) v.findViewById(R.id.tv_month_work_total);
			mHolder.mLLMothView = (LinearLayout) v.findViewById(R.id.ll_moth);
			v.setTag(mHolder);
			return mHolder;
		}
	}
	
	private void initMonthView(ViewGroup parrent, ViewHolder holder, int position){
		  // Each holder builds its MonthView once and keeps it; later binds only reset decorators
		  // and load another month into it.
		  if (holder.mMonthView == null) {
			  holder.mMonthView = MonthView.create(parrent, mInflater, weekdayNameFormat, listener, today,
			          dividerColor, dayBackgroundResId, dayTextColorResId, titleTextColor, displayHeader,
			          headerTextColor, decorators, locale);
		    } else {
		    	holder.mMonthView.setDecorators(decorators);
		    }
		    holder.mMonthView.init(months.get(position), cells.get(position), false, null, null);
		    // A View that still has a parent cannot be added again, so the kept MonthView is
		    // detached by clearing the container before addView.
		    if(holder.mLLMothView.getChildCount() != 0){
		    	holder.mLLMothView.removeAllViews();
		    }
		    holder.mLLMothView.addView(holder.mMonthView);
	}

	@SuppressLint("NewApi")
	public void setData(TreeMap<String, List<WorkHourEntity>> data, boolean isRefresh, boolean isShowAll, boolean isManager) {
		Calendar lastSelectedDate = Calendar.getInstance(locale);
		Calendar actualDate = Calendar.getInstance(locale);
		Calendar dateCounter = Calendar.getInstance(locale);
		List<List<List<MonthCellDescriptor>>> tempCells = new ArrayList<List<List<MonthCellDescriptor>>>();
		List<MonthDescriptor> tempMonths = new ArrayList<MonthDescriptor>();
		this.isShowAll = isShowAll;
		if(isRefresh){
			mOriginData.clear();
			cells.clear();
			months.clear();
		}else{
			Map.Entry<String, List<WorkHourEntity>> lastFirstEntry = mOriginData.firstEntry();
			Map.Entry<String, List<WorkHourEntity>> newLastEntry = data.lastEntry();
			// The oldest month already loaded may also be the newest month of the incoming page.
			// In that case its entries are appended to the incoming list, which is changed in
			// place, and the old row for that month is found by month and year and dropped.
			if(lastFirstEntry != null && newLastEntry != null && lastFirstEntry.getKey().equals(newLastEntry.getKey())){
				newLastEntry.getValue().addAll(lastFirstEntry.getValue());
				data.pollLastEntry();
				data.put(newLastEntry.getKey(), newLastEntry.getValue());
				Calendar oldCal = Calendar.getInstance(locale);
				oldCal.setTimeInMillis(TimeUtils.getTime(lastFirstEntry.getKey(), "yyyyMM"));
				// The search runs from the end because held rows go from newest to oldest and the
				// overlapping month is the oldest one.
				for (int i = months.size() - 1; i >= 0; i--) {
					if (months.get(i).getMonth() == oldCal.get(MONTH) && months.get(i).getYear() == oldCal.get(YEAR)) {
						cells.remove(i);
						months.remove(i);
						break;
					}
				}
			}
		}
		// Stored after the merge, so the merged list replaces the old one under the shared key.
		mOriginData.putAll(data);
		// With empty data both bounds stay at the current time, and the loop below builds only the
		// current month.
		if(data.size() > 0){
			actualDate.setTimeInMillis(TimeUtils.getTime(data.firstKey(), "yyyyMM"));
			lastSelectedDate.setTimeInMillis(TimeUtils.getTime(data.lastKey(), "yyyyMM"));
		}
		
		// For a manager, a month is built for each date DateUtils returns for the first loaded
		// month, walking that list from last to first; each takes its records from the incoming
		// map when its key is present.
		if(isManager){
			List<Date> delDate = DateUtils.getLastDate12(actualDate.get(Calendar.YEAR), actualDate.get(Calendar.MONTH), 12);
			for(int i = delDate.size() - 1; i >= 0; i--){
				Date date = delDate.get(i);
				dateCounter.setTime(date);
				MonthDescriptor monthDes = new MonthDescriptor(
			            dateCounter.get(Calendar.MONTH), dateCounter.get(Calendar.YEAR), date,
			            dateCounter.get(Calendar.YEAR) + "年"
			                + (dateCounter.get(Calendar.MONTH) + 1) + "月工时合计");
				// A missing key gives null, which getMonthCells treats as no records.
				List<WorkHourEntity> selectDayList = data.get(TimeUtils.getTime(date, "yyyyMM"));
			    List<List<MonthCellDescriptor>> weekCells = getMonthCells(monthDes, dateCounter, 
			    		selectDayList);
			    tempCells.add(weekCells);
			    tempMonths.add(monthDes);
			    dateCounter.add(Calendar.MONTH, 1);
			}
		}
		dateCounter.setTime(actualDate.getTime());
		// Walks month by month from the first key to the last: from November of one year to
		// February of the next it adds November and December (earlier year), then January and
		// February (month index up to 1), and stops at March.
		while ((dateCounter.get(Calendar.MONTH) <= lastSelectedDate.get(Calendar.MONTH)
		              || dateCounter.get(Calendar.YEAR) < lastSelectedDate.get(Calendar.YEAR)) && 
		              dateCounter.get(Calendar.YEAR) < lastSelectedDate.get(Calendar.YEAR) + 1) {
			Date date = dateCounter.getTime();
			MonthDescriptor monthDes = new MonthDescriptor(
		            dateCounter.get(Calendar.MONTH), dateCounter.get(Calendar.YEAR), date,
		            dateCounter.get(Calendar.YEAR) + "年"
		                + (dateCounter.get(Calendar.MONTH) + 1) + "月工时合计");
			List<WorkHourEntity> selectDayList = data.get(TimeUtils.getTime(date, "yyyyMM"));
		    List<List<MonthCellDescriptor>> weekCells = getMonthCells(monthDes, dateCounter, 
		    		selectDayList);
		    tempCells.add(weekCells);
		    tempMonths.add(monthDes);
		    dateCounter.add(Calendar.MONTH, 1);
		}
		// Months are built oldest to newest, then reversed so the newest sits first, and appended
		// after rows already held.
		Collections.reverse(tempCells);
		Collections.reverse(tempMonths);
		cells.addAll(tempCells);
		months.addAll(tempMonths);
		notifyDataSetChanged();
	}

	/**
	 * Starts from the first of the month in startCal, steps back to the start of its first week
	 * row and adds rows of seven days until the date passes the month. Each cell holds the hours
	 * recorded that day, or -1.
	 */
	List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month, Calendar startCal, 
			List<WorkHourEntity> selectedCals) {
		Calendar cal = Calendar.getInstance(locale);
		cal.setTime(startCal.getTime());
		List<List<MonthCellDescriptor>> cells = new ArrayList<List<MonthCellDescriptor>>();
		cal.set(DAY_OF_MONTH, 1);
		int firstDayOfWeek = cal.get(DAY_OF_WEEK);
		// The grid starts one day after the locale's first weekday: with Sunday first, a month
		// starting on Wednesday gives 1 - 4 + 1 = -2, so two days back to Monday; one starting on
		// Sunday gives 1, and subtracting 7 makes it -6.
		int offset = cal.getFirstDayOfWeek() - firstDayOfWeek + 1;
		if (offset > 0) {
		  offset -= 7;
		}
		cal.add(Calendar.DATE, offset);

		List<CalendarCellDecorator> decoratorList = new ArrayList<CalendarCellDecorator>();

		// Rows continue while the date is not past the target month in the target year; for
		// December the month test always holds, so the year test ends the loop.
		while ((cal.get(MONTH) < month.getMonth() + 1 || cal.get(YEAR) < month.getYear())
		    && cal.get(YEAR) <= month.getYear()) {
		  // Break cells down into week rows.
		  List<MonthCellDescriptor> weekCells = new ArrayList<MonthCellDescriptor>();
		  cells.add(weekCells);
		  for (int c = 0; c < 7; c++) {
		    Date date = cal.getTime();
		    boolean isCurrentMonth = cal.get(MONTH) == month.getMonth();
		    // Hours are looked up for every cell, so days of a neighbouring month also carry a
		    // value when a record matches them.
		    int sumHours = containsDate(selectedCals, cal);
		    boolean isSelected = isCurrentMonth && sumHours!= -1;
		    boolean isSelectable = isCurrentMonth;
		    // Day cells are compared with the today captured in init, not the current time.
		    boolean isToday = sameDate(cal, today);
		    boolean isHighlighted = false;
		    int value = cal.get(DAY_OF_MONTH);
		    MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
		    weekCells.add(new MonthCellDescriptor(date, isCurrentMonth, isSelectable, isSelected,
		        isToday, isHighlighted, value, rangeState, sumHours));
		    cal.add(DATE, 1);

		    // Decorate
		    decoratorList.add(new SampleDecorator());
		  }
		}
		return cells;
	}
	
	/**
	 * Compares the year, month and day-of-month fields only, so the time of day never matters.
	 */
	private static boolean sameDate(Calendar cal, Calendar selectedDate) {
		  return cal.get(MONTH) == selectedDate.get(MONTH)
		      && cal.get(YEAR) == selectedDate.get(YEAR)
		      && cal.get(DAY_OF_MONTH) == selectedDate.get(DAY_OF_MONTH);
		}
	
	/**
	 * Returns the manhour of the first record on the target day, or -1 when none matches or the
	 * list is null or empty.
	 */
	private static int containsDate(List<WorkHourEntity> selectedDate, Calendar targetCal) {
		if (selectedDate == null || selectedDate.size() == 0) {
			return -1;
		}
		for (WorkHourEntity entity : selectedDate) {
			if (sameDate(targetCal, entity.getCalendar())) {
				return entity.getManhour();
			}
		}
		return -1;
	}

	public MonthDescriptor getMonthDes(int position) {
		
		return months.get(position);
	}

}
