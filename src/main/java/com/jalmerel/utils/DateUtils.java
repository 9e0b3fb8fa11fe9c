/*
 * Android date helpers that format times for display, with labels such as today, minutes ago and
 * weekday names read from string resources through the application context. formatCustomTime
 * chooses between relative and absolute text from the elapsed millis and, in fixed mode, from
 * whether IsToday accepts the time. IsToday and formatCustomTime use one yyyyMMdd SimpleDateFormat
 * per thread from getDateFormat, while the other methods build their own formatter on each call.
 * Month lists, month lengths and ordering checks use Calendar arithmetic.
 */
package com.jalmerel.utils;

import android.annotation.SuppressLint;

import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * yyyyMMdd is the default for parseDate and for the per-thread formatter in getDateFormat.
	 */
	public final static String YYYY_MM_DD="yyyyMMdd";
    public final static String YYYY_MM="yyyy-MM";
	public final static String YYYY_MM_DD_CHINA="yyyy年MM月dd日";
    public final static String YYYY_MM_DD_HH_mm="yyyy-MM-dd HH:mm";
    /**
     * This month-level yyyyMM pattern is used by getCurrenTime(false) and by the month lists.
     */
    public final static String YYYYMMDD="yyyyMM";
	public final static String YYYYMM_CHINA="yyyy年MM月";
	/**
	 * 将若干毫秒转化为固定格式时间
	 * @param
	 * type 0 = 固定格式
	 * type 1 = 用于 chat 需要更人性化
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatCustomTime(long time, int type) {

		Date now = new Date();
		Date time_= new Date(time);

		String result = null;
		// l is the elapsed time in ms. A time in the future makes l negative and takes the first
		// branch, unless type is 0 and the time is not today.
		long l = System.currentTimeMillis()-time;
		// Under one hour, type 0 shows the today label only when the time falls today. Other types
		// show whole minutes ago, and zero minutes shows as 刚刚. For example, l = 150,000 gives 2
		// minutes.
		if(l<1*60*60*1000&&(type!=0||IsToday(getDateFormat().format(time_)))){

            if (type==0){ // 固定格式
                result= DateUtils.getString(R.string.today);
            }else { // 需要 人性化时间显示
                   int minute = (int) (l / 60000);
                   if (minute == 0) {
                      result = "刚刚";
                   } else {
                      result = minute + DateUtils.getString(R.string.minutes_ago);
				   }
			}
		}else{

		    // Strictly between one and 24 hours; for example, l = 7,200,000 gives 2 hours ago. An
		    // l of exactly one hour passes neither test and falls through to the date text.
		    if(1*60*60*1000<l&&l<86400*1000&&(type!=0||IsToday(getDateFormat().format(time_)))){
                if (type==0){
                    result= DateUtils.getString( R.string.today);
                }else {
                    result= (int)(l/(3600*1000))+ DateUtils.getString(R.string.hours_ago);
                }
            } else {
		        // Both sides use the same getYear offset, so only same-year equality matters. The
		        // chosen pattern comes from a string resource.
		        if(time_.getYear()==now.getYear()){
                    result = new SimpleDateFormat(DateUtils.getString(R.string.month_day)).format(time_);
                }else {
                    result = new SimpleDateFormat(DateUtils.getString(R.string.year_month_day)).format(time_);
                }
            }
        }

		return result;
	}

	public static String formatDate(Date time, String pattern) {

		if (null == time) {
			return null;
		}

		SimpleDateFormat formatter = new SimpleDateFormat(pattern);

		return formatter.format(time);

	}

	/**
	 * Maps Calendar's DAY_OF_WEEK to a localized weekday name, returning null only for a value
	 * outside the seven constants.
	 */
	private static String getWeek(Date time){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		switch (calendar.get(Calendar.DAY_OF_WEEK)){
			case Calendar.SUNDAY:
				return  DateUtils.getString( R.string.sunday);
			case Calendar.MONDAY:
				return  DateUtils.getString( R.string.monday);
			case Calendar.TUESDAY:
				return  DateUtils.getString( R.string.tuesday);
			case Calendar.WEDNESDAY:
				return  DateUtils.getString( R.string.wednesday);
			case Calendar.THURSDAY:
				return  DateUtils.getString( R.string.thursday);
			case Calendar.FRIDAY:
				return  DateUtils.getString( R.string.friday);
			case Calendar.SATURDAY:
				return  DateUtils.getString( R.string.saturday);
		}
		return null;
	}

	private  static String getString(int resId) {
		// Every resource-based label goes through here, so these methods need
		// WorkingHoursApp.getInst() to supply a context.
		return WorkingHoursApp.getInst().getContext().getString(resId);
	}
	public static String getCurrenTime(boolean isChineseEra){
		SimpleDateFormat df ;
		// True gives year-month text in the 年月 form; false gives yyyyMM.
		if(isChineseEra)
			df = new SimpleDateFormat(YYYYMM_CHINA);
		else 
			df = new SimpleDateFormat(YYYYMMDD);
		String timeStr = df.format(new Date(System.currentTimeMillis()));
		return timeStr;
	}


    public static String getCurrenTime(String format){
        SimpleDateFormat df = new SimpleDateFormat(format);
        String timeStr = df.format(new Date(System.currentTimeMillis()));
        return timeStr;
    }



	public static Date parseDate(String value) {
		return parseDate(value, null);
	}
	
	public static Date parseDate(String value ,String dateFormat) {
		Date date = null;
		try {
			String pattern = (null == dateFormat) ? YYYY_MM_DD : dateFormat;
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			date = sdf.parse(value);
		} catch (Exception e) {
		}
		return date;
	}
	
	
	public static String parseStringDate(String sDate, String format) {
		String tempDate = null;
		try {
			// The Date(String) constructor parses the text by its own rules, and any failure
			// yields null.
			Date date = new Date(sDate);
			SimpleDateFormat formatDateFormat = new SimpleDateFormat(format);
			tempDate = formatDateFormat.format(date);
		} catch (Exception e) {
		}
		return tempDate;
	}
	
	/**
	 * 本日之前的12个月
	 * @return 12个月的具体日期
	 */
	public static List<Date> getLastDate12 (int year,int month,int count){
		List<Date> list = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		for (int i = 0; i < count; i++) {
			// Each pass moves the calendar one month back before reading it, so the first entry is
			// the month before the one given. The year and the zero-based month number are joined
			// without padding and parsed with yyyyMM, and a failed parse adds null through
			// parseDate.
			int monthofyear =calendar.get(Calendar.MONTH); 
			calendar.set(Calendar.MONTH, monthofyear-1);
			Date date = parseDate(calendar.get(Calendar.YEAR)+""+calendar.get(Calendar.MONTH), YYYYMMDD);
			list.add(date);
		}
		return list;
	}

	/**
	 * 本日之后12个月
	 * @return 12个月的具体日期
	 */
	public static List<Date> getFutureDate12 (int year,int month,int count){
		List<Date> list = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		for (int i = 0; i < count; i++) {
			int monthofyear =calendar.get(Calendar.MONTH);
			// Mirrors getLastDate12 but steps forward, so December rolls into month 0 of the next
			// year.
			calendar.set(Calendar.MONTH, monthofyear+1);
			Date date = parseDate(calendar.get(Calendar.YEAR)+""+calendar.get(Calendar.MONTH), YYYYMMDD);
			list.add(date);
		}
		return list;
	}
	public static boolean compareDate(Date startTime, Date endTime) {
		if ((null == startTime) || (null == endTime)) {
			return true;
		} else {
            long second = (endTime.getTime() - startTime.getTime());
			if (second < 0) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	
	public static String getCurrentHour(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-DD-HH");
		String dateTime =dateFormat.format(new Date());
	    // The fourth dash-separated field of the formatted text is the two-digit hour.
	    String hour = dateTime.split("-")[3];
		return hour;
	}
	
	public static int getYearCount(){
		 Calendar currentDate =  Calendar.getInstance(Locale.CHINA);
		 // Day of year of the last day of December in year 2000, a leap year, so 366.
		 currentDate.set(2000, Calendar.DECEMBER, 31); 
		 int currentYearCount= currentDate.get(Calendar.DAY_OF_YEAR);
		 return currentYearCount;
	}


	/**
	 * Keeps one formatter per thread, because SimpleDateFormat holds mutable state while parsing
	 * and formatting.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	public static boolean IsToday(String day) {

		 Calendar  now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));

		Calendar pre = Calendar.getInstance();
		try {
			Date tmp = getDateFormat().parse(day);
			pre.setTime(tmp);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return pre.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
				pre.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0;
	}

	public static SimpleDateFormat getDateFormat() {
		if (null == DateLocal.get()) {
			DateLocal.set( new SimpleDateFormat(YYYY_MM_DD,Locale.CHINA));
		}
		return DateLocal.get();
	}

	/**
	 * 获取指定年月有多少天
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDaysByYearMonth(int year, int month) {

		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		// Setting day 1 after the month stops a current day such as 31 from pushing a short month
		// forward when the fields are resolved.
		a.set(Calendar.DATE, 1);//把日期设置为当月第一天
		// roll changes only the day field, so from day 1 it wraps to the month's last day without
		// changing the month. For example, month 2 of a leap year gives 29.
		a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}


	public static boolean compareDate(long startTime, long endTime) {
		// True when either value is zero or negative, or when startTime is at or after endTime.
		// False only when both are positive and startTime is earlier.
		if ((startTime<= 0) || (endTime <= 0 )) {
			return true;
		} else {
			long second = (startTime - endTime);
			if (second < 0) {
				return false;
			} else {
				return true;
			}
		}
	}

}
