/*
 * Formats timestamps into the app's fixed string patterns, turns second counts into clock text,
 * counts whole days since a yyyy-MM-dd date, and times intervals in milliseconds. The formatters,
 * one reused Date and the stopwatch start are static fields shared by every caller. As a result,
 * getDate and getDate2 overwrite the same Date, and getTime depends on the last initTime or
 * getTime call.
 */
package com.hy.syma.util;

import android.annotation.SuppressLint;

import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat df2 = new SimpleDateFormat("MM月dd日");
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat df4 = new SimpleDateFormat("yyyyMMdd_HHmmss");
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat latLonDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * SS pads milliseconds to at least two digits without truncating: 5 ms prints "05" and 123 ms
	 * prints "123".
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat lgSDF = new SimpleDateFormat("yyyyMMdd-HHmmssSS");

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat flyRecordFileDF = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat flyRecordDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static Date date = new Date();
	
	public static String getData2(long times) {
		date.setTime(times);
		return df2.format(new Date(times));
	}

	public static String getDataLg(long times) {
		return lgSDF.format(new Date(times));
	}
	
	
	public static String getData3(long times){
		return latLonDF.format(new Date(times));
	}

	public static String getDate2(){
		date.setTime(System.currentTimeMillis());
		return df4.format(date);
	}
	
	public static String getDate(){
		date.setTime(System.currentTimeMillis());
		return df3.format(date);
	}

	public static String getFileTime(Date date){
		return flyRecordFileDF.format(date);
	}

	public static String getData(long times){
		@SuppressLint("SimpleDateFormat") SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
		return df3.format(new Date(times));
	}

	public static String getData(String times){
		// Needs at least eight characters in yyyyMMdd order, e.g. "12345678" becomes "1234-56-78";
		// shorter input throws StringIndexOutOfBoundsException.
		times = times.substring(0, 4)+"-"+times.substring(4, 6)+"-"+times.substring(6, 8);
		return times;
	}

	/**
	 * A null or empty argument returns 1. Otherwise the result is today's sum() day number minus
	 * the parsed date's, floored at 0 for future dates. An unparseable string throws a
	 * RuntimeException wrapping the ParseException.
	 */
	public static int getTimeDay(String bbmDay){
		int bbmTime = 1;
		if(!StringUtils.isEmpty(bbmDay)){
			try {
				Date bdate = df.parse(bbmDay);
				if(bdate != null){
					int nowTime = sum(new Date());
					int bbtDay = sum(bdate);
					bbmTime = Math.max(nowTime-bbtDay,0);
				}
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
		return bbmTime;
	}

	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			// Example: 75 gives minute 1, second 15, "01:15"; 3725 gives minute 62, so hour 1,
			// minute 2, second 3725-3600-120=5, "01:02:05".
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// Hours above 99 mean 360000 seconds or more, capped at "99:59:59" to keep a
				// two-digit hour.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	private static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * Numbers a date as days from year 1 under Gregorian leap rules; only the difference between
	 * two results is used.
	 */
	@SuppressWarnings("deprecation")
	private static int sum(Date date) {
		// Rebuilt on every call, so setting February to 29 for a leap year never carries into a
		// later call.
		final int MonthCount[] = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
				30, 31 };
		int count = 0;
		int year = date.getYear() + 1900;
		int month = date.getMonth();
		int day = date.getDate();
		for (int i = 1; i < year; i++) {
			if (((i % 4 == 0) && ((i % 100) != 0)) || ((i % 400) == 0)) {
				count += 366;
			} else {
				count += 365;
			}

		}

		if (((year % 4 == 0) && ((year % 100) != 0)) || ((year % 400) == 0)) {
			MonthCount[2] = 29;

		}
		// getMonth() is 0-based, MonthCount is 1-based: add every month before the current one
		for (int j = 1; j <= month; j++) {
			count = count + MonthCount[j];
		}
		count = count + day;
		return count;
	}


	private static long time;

	public static void initTime(){
		time = System.currentTimeMillis();
	}

	/**
	 * Returns milliseconds since the previous initTime or getTime call and restarts from now.
	 * Before any initTime the start is 0, so the first call returns current epoch milliseconds.
	 */
	public static long getTime() {
		long tmp = time;
		time = System.currentTimeMillis();
		return time-tmp;
	}


	public static String getTime(Date date) {
		return flyRecordDF.format(date);
	}
}
