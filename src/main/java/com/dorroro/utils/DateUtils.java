/*
 * Converts between epoch milliseconds and formatted text. Two methods format a millisecond value
 * with a pattern the caller passes, and the rest each parse text in one fixed pattern and return
 * epoch milliseconds. Every call builds a new SimpleDateFormat in the default locale and time
 * zone.
 */
package com.dorroro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * get a String date by two Strings.
	 * 
	 * @param time
	 *            example:1397467680457
	 * @param type
	 *            example:MM月dd日 HH:mm
	 * @return String
	 */
	public static String getDateToString(String time, String type) {
		// parseLong throws NumberFormatException for non-numeric text, such as an already
		// formatted date.
		long milliseconds = Long.parseLong(time);
		Date d = new Date(milliseconds);
		SimpleDateFormat sf = new SimpleDateFormat(type);
		return sf.format(d);
	}

	/**
	 * Parse failures are printed and return 0, so the caller cannot tell 0 from an unparseable
	 * string. The pattern has no year, so the parsed date falls in 1970.
	 */
	public static long getTime(String time) {
		long mytime = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		try {
			Date d = sdf.parse(time);
			mytime = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mytime;
	}

	public static String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// Unboxing a null millSec throws NullPointerException.
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * Unlike getTime, these methods pass ParseException on to the caller.
	 */
	public static long getLongTime(String s) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(s);
		return date.getTime();
	}
	public static long getLongTimeWithHAndS(String s) throws ParseException {
		// Time-only patterns land on 1 January 1970; with a UTC default zone, "08:30" gives
		// 30,600,000 ms.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = sdf.parse(s);
		return date.getTime();
	}
	
	public static long getLongTimeWithH(String s) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(s);
		return date.getTime();
	}
	public static long getLongTimeWithHNoS(String s) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = sdf.parse(s);
		return date.getTime();
	}
	public static long getMD(String s) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		Date date = sdf.parse(s);
		return date.getTime();
	}
	
	public static long getLongTimeWithHAndMS(String s) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date date = sdf.parse(s);
		return date.getTime();
	}
	
}
