/*
 * Converts between Time, Date, "y-m-d [h:m[:s]]" strings and minute offsets, and parses "HH:mm"
 * clock strings and ranges. newTime seeds each Time with the zone and first weekday from
 * SystemConfig. Most overloads funnel into toTime, where null, an empty or "null" string, or a
 * Date at epoch zero all become a null Time. That null then flows on: toDate gives null, toStr
 * gives an empty string and toMinutes gives TIME_NULL.
 */
package com.galvono.lib.util.time;

import com.galvono.lib.config.SystemConfig;
import com.galvono.lib.util.CalendarUtil;
import com.galvono.lib.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeHelper {
	/**
	 * Sentinel for an absent minute value, returned by toMinutes and checked by toTime(int, Time).
	 */
	public static final int TIME_NULL = Integer.MIN_VALUE;
	/**
	 * Groups 1 to 3 are year, month and day, 5 and 6 are hour and minute, 8 is seconds; 4 and 7
	 * wrap the optional parts.
	 */
	private static final Pattern timeFormat = Pattern.compile("(\\d+)-(\\d+)-(\\d+)(\\s+(\\d+):(\\d+)(:(\\d+))?)?");
	
	private static final Pattern hhmmFormat = Pattern.compile("(\\d+):(\\d+)");
	
	public static boolean isNull(Date date) {
		// Epoch zero counts as null here and in toTime, checkNull, toStrWithSeconds and equals.
		return date == null || date.getTime() == 0;
	}
	
	public static Time newTime() {
		Time time = new Time();
		time.timezone = SystemConfig.getTimeZone();
		time.firstDayOfWeek = SystemConfig.firstDayOfWeek;
		return time;
	}
	
	public static Time now(boolean normalize) {
		Time time = newTime();
		time.setToNow();
		if(normalize) {
			time.normalize();
		}
		return time;
	}
	
	public static Time toTime(Date date) {
		if (date == null || date.getTime() == 0) {
			return null;
		}
		Time time = newTime();
		time.set(date);
		return time;
	}
	
	public static Time toTime(String timeStr) {
		if ("null".equals(timeStr) || TextUtils.isEmpty(timeStr)) {
			return null;
		}

		// find matches anywhere in the string, so surrounding text is ignored, and seconds are
		// dropped. A month of 13 is carried into January of the following year by set. Digit runs
		// too long for int make parseInt throw NumberFormatException.
		Matcher m = timeFormat.matcher(timeStr);
		if (m.find()) {
			String yearStr = m.group(1);
			String monthStr = m.group(2);
			String dayStr = m.group(3);
			String hourStr = m.group(5);
			String minuteStr = m.group(6);

			int year = Integer.parseInt(yearStr);
			int month = Integer.parseInt(monthStr);
			int day = Integer.parseInt(dayStr);
			int hour = TextUtils.isEmpty(hourStr) ? 0 : Integer.parseInt(hourStr);
			int minute = TextUtils.isEmpty(minuteStr) ? 0 : Integer.parseInt(minuteStr);
			
			Time time = newTime();
			time.set(year, month, day, hour, minute);
			time.normalize();
			return time;
		} else {
			return null;
		}
	}
	
	/**
	 * 基于某个时间的n分钟后的时间
	 * @param minutes 相隔的分中
	 * @param time 某个时间
	 */
	public static Time toTime(int minutes, Time time) {
		// Working on a clone leaves the caller's Time unchanged. normalize carries the added
		// minutes, so 23:50 plus 20 becomes 00:10 the next day.
		Time result = null;
		if (minutes != TIME_NULL && time != null) {
			result = time.clone();
			result.minute += minutes;
			result.normalize();
		}
		return result;
	}
	
	public static Time toTime(int minutes, Date date) {
		return toTime(minutes, toTime(date));
	}
	
	public static Time toTime(int minutes, String time) {
		return toTime(minutes, toTime(time));
	}

	public static Date toDate(Time time) {
		return time == null ? null : time.toDate();
	}
	
	public static Date toDate(String time) {
		return toDate(toTime(time));
	}
	
	public static Date toDate(int minutes, Time time) {
		return toDate(toTime(minutes, time));
	}

	public static Date toDate(int minutes, Date date) {
		return toDate(toTime(minutes, date));
	}
	
	public static Date toDate(int minutes, String time) {
		return toDate(toTime(minutes, time));
	}
	
	public static String toStr(Date date) {
		return toStr(toTime(date));
	}
	
	public static String toStr(Time time) {
		if (time == null) {
			return "";
		}

		// Normalizes the caller's object in place; seconds are always written as 00.
		time.normalize();
		
		return time.format("%y-%m-%d %h:%M:00");
	}
	
	public static String toStr(int minutes, Time time) {
		return toStr(toTime(minutes, time));
	}
	
	public static String toStr(int minutes, Date date) {
		return toStr(toTime(minutes, date));
	}
	
	public static String toStr(int minutes, String time) {
		return toStr(toTime(minutes, time));
	}
	
	/**
	 * 返回两个时间相隔的分钟数，任一为空时返回 TIME_NULL。
	 * @return int
	 */
	public static int toMinutes(Time t1, Time t2) {
		// Positive when t1 is later than t2.
		if(t1 == null || t2 == null) {
			return TIME_NULL;
		}
		return t1.getMinutes(t2);
	}

	public static int toMinutes(Date d1, Date d2) {
		return toMinutes(toTime(d1), toTime(d2));
	}
	
	public static int toMinutes(Time t1, Date d2) {
		return toMinutes(t1, toTime(d2));
	}

	public static int toMinutes(Date d1, Time t2) {
		return toMinutes(toTime(d1), t2);
	}
	
	public static int toMinutes(String s1, String s2) {
		return toMinutes(toTime(s1), toTime(s2));
	}

	public static int toMinutes(String s1, Date d2) {
		return toMinutes(toTime(s1), toTime(d2));
	}
	
	public static int toMinutes(String s1, Time t2) {
		return toMinutes(toTime(s1), t2);
	}

	public static int toMinutes(Time t1, String s2) {
		return toMinutes(t1, toTime(s2));
	}
	
	public static int toMinutes(Date d1, String s2) {
		return toMinutes(toTime(d1), toTime(s2));
	}
	
	@Deprecated
	public static Time str2Time(String date) {
		return toTime(date);
	}
	
	@Deprecated
	public static Time minutesToTime(int minutes, Time time) {
		return toTime(minutes, time);
	}
	
	public static Date checkNull(Date date) {
		return date == null || date.getTime() == 0 ? null : date;
	}
	
	/**
	 * some minutes in 00:00
	 */
	public static String minutesToHHmm(int minutes) {
		// Hours do not wrap at 24: 125 gives "02:05" and 1500 gives "25:00".
		int hour = minutes / Time.MINUTES_PER_HOUR;
		int minute = minutes % Time.MINUTES_PER_HOUR;
		return String.format("%02d:%02d", hour, minute);
	}
	
	public static int toMinutes(String hhmm) {
		Matcher m = hhmmFormat.matcher(hhmm);
		// The result of find is not checked, so input without digits:digits makes group throw
		// IllegalStateException.
		m.find();
		
		int hour = Integer.parseInt(m.group(1));
		int minute = Integer.parseInt(m.group(2));
		return hour * Time.MINUTES_PER_HOUR + minute;
	}
	
	public static TimeRange str2TimeRange(String timeRangeStr) {
		return str2TimeRange(timeRangeStr, 0);
	}
	
	public static TimeRange str2TimeRange(String timeRangeStr, int timeCompact) {
		// If start is not before end, after end gains timeCompact hours, the range is split at
		// midnight. "22:00-06:00" gives start 1320 and end 360, adding (0, 360) and (1320, 1440).
		// Input without a hyphen throws ArrayIndexOutOfBoundsException.
		String[] startAndend = timeRangeStr.split("-");
		int start = TimeHelper.toMinutes(startAndend[0]);
		int end = TimeHelper.toMinutes(startAndend[1]) + timeCompact * Time.MINUTES_PER_HOUR;
		TimeRange range = new TimeRange();
		if(start < end) {
			range.add(start, end);
		} else {
			range.add(0, end);
			range.add(start, Time.MINUTES_PER_DAY);
		}
		return range;
	}
	
	/**
	 * 对齐到5分钟
	 */
	public static Time align(Time time) {
		// A negative minute is brought into 0 to 59 first, because Java's % keeps the sign: -7 % 5
		// is -2, which would skip rounding. Minute -7 becomes one hour less and 53, then 55.
		// Minute -65 becomes -5 and then 55, two hours less.
		if(time.minute < 0) {
			if(time.minute <= -Time.MINUTES_PER_HOUR) {
				time.hour += (time.minute / Time.MINUTES_PER_HOUR);
				time.minute %= Time.MINUTES_PER_HOUR;
			}
			time.hour -= 1;
			time.minute += Time.MINUTES_PER_HOUR;
		}
		// Rounds up to a multiple of 5 and mutates the argument: 12 becomes 15, and 58 becomes 60,
		// which normalize carries into the next hour.
		int distance = time.minute % 5;
		if(distance > 0) {
			time.minute = time.minute + 5 - distance;
		}
		return time.normalize();
	}


	public static boolean isSameDay(Time time1, Time time2) {
		return time1.year == time2.year && time1.month == time2.month && time1.monthDay == time2.monthDay;
	}

	public static boolean isSameWeek(Time time1, Time time2) {
		// Each time finds its week start with its own firstDayOfWeek.
		return isSameDay(time1.weekStart(), time2.weekStart());
	}

	public static boolean isSameMonth(Time time1, Time time2) {
		return time1.year == time2.year && time1.month == time2.month;
	}

	/**
	 * Date:yyyy-MM-dd HH:mm:ss
	 */
	private static final SimpleDateFormat timeFormatWithSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	
	public static Date toDateWithSeconds(String timeStr) {
		if ("null".equals(timeStr) || TextUtils.isEmpty(timeStr)) {
			return null;
		}

		// Parses like toTime(String) but keeps seconds and builds the Date through CalendarUtil,
		// with no normalize step.
		Matcher m = timeFormat.matcher(timeStr);
		if (m.find()) {
			String yearStr = m.group(1);
			String monthStr = m.group(2);
			String dayStr = m.group(3);
			String hourStr = m.group(5);
			String minuteStr = m.group(6);
			String secondStr = m.group(8);

			int year = Integer.parseInt(yearStr);
			int month = Integer.parseInt(monthStr);
			int day = Integer.parseInt(dayStr);
			int hour = TextUtils.isEmpty(hourStr) ? 0 : Integer.parseInt(hourStr);
			int minute = TextUtils.isEmpty(minuteStr) ? 0 : Integer.parseInt(minuteStr);
			int second = TextUtils.isEmpty(secondStr) ? 0 : Integer.parseInt(secondStr);
			
			Calendar calendar = CalendarUtil.getInstance();
			calendar.set(year, month - 1, day, hour, minute, second);
			calendar.set(Calendar.MILLISECOND, 0);
			
			return calendar.getTime();
		}
		
		return null;
	}
	
	/**
	 * SimpleDateFormat keeps mutable state, so its only user is synchronized. It formats in the
	 * JVM default zone, not SystemConfig's.
	 */
	public static synchronized String toStrWithSeconds(Date date) {
		return date == null || date.getTime() == 0 ? "" : timeFormatWithSecond.format(date);
	}
	
	public static boolean equals(Date date1, Date date2) {
		// Null and epoch-zero Dates count as equal.
		return (date1 == null ? 0 : date1.getTime()) == (date2 == null ? 0 : date2.getTime());
	}
	
	public static boolean hasTodayPlan(String timeRangeStr, String nowTime) {
		String[] schedule = timeRangeStr.split("-");
		String end = schedule[1];
		// Compares "HH:mm" text lexicographically, which matches time order only for zero-padded
		// fields. True when nowTime is at or after the range end and before noon.
		return nowTime.compareTo(end) >= 0 && nowTime.compareTo("12:00") < 0; 
	}
	
	public static boolean hasTodayComplete(String timeRangeStr, String nowTime) {
		String[] schedule = timeRangeStr.split("-");
		String end = schedule[1];
		String start = schedule[0];
		// A range that does not cross midnight gets start "24:00", so the upper bound becomes end
		// of day. "08:00-12:00" at "20:00" is true, and "22:00-06:00" at "19:00" is true because
		// it is before 22:00.
		if(start.compareTo(end) < 0) {
			start = "24:00";
		}
		return nowTime.compareTo(end) >= 0 && nowTime.compareTo("18:00") >= 0 && nowTime.compareTo(start) < 0;
	}
	
	public static String minute2Str(int minute) {
		StringBuilder result = new StringBuilder();
		
		// 1500 gives 1 day, 1 hour and 0 minutes, printed as days then hours. Exactly 10080 takes
		// the week branch. Hours print as 0 when days and minutes are both present, as with 1441,
		// and 0 yields a zero-minute string.
		int dayUnit = minute / Time.MINUTES_PER_DAY;
		int hourUnit = minute % Time.MINUTES_PER_DAY / Time.MINUTES_PER_HOUR;
		int minUnit = minute % Time.MINUTES_PER_HOUR;
		if(hourUnit == 0 && minUnit == 0 && dayUnit == Time.DAYS_PER_WEEK) {
			return dayUnit / Time.DAYS_PER_WEEK + "周";
		} else {
			if(dayUnit > 0) {
				result.append(dayUnit).append("天");
			}
			if(hourUnit > 0 || (dayUnit > 0 && minUnit > 0)) {
				result.append(hourUnit).append("小时");
			}
			if(minUnit > 0 || (hourUnit == 0 && dayUnit == 0)) {
				result.append(minUnit).append("分钟");
			}
			return result.toString();
		}
	}
}
