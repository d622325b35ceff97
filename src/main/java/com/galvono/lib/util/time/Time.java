/*
 * Holds a mutable calendar date and wall-clock minute in public fields, with 1-based months and
 * weekdays counted from Sunday as 0. Each constructor with arguments and each setter ends in
 * normalize. normalize carries out-of-range minutes, hours, days and months into the next field,
 * then recomputes yearDay and weekDay. Code that edits the public fields directly must call
 * normalize before relying on those two. Day differences, week numbers and weekDay all come from a
 * day count since 1900. Conversions to and from Calendar and Date use the zone named by timezone.
 */
package com.galvono.lib.util.time;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Time implements Serializable, Cloneable, Comparable<Time> {
	/**
	 * Months are 1-based, unlike Calendar.MONTH, so set(Calendar) adds one and toCalendar
	 * subtracts one.
	 */
	public static final int JANUARY = 1;
	public static final int FEBRUARY = 2;
	public static final int MARCH = 3;
	public static final int APRIL = 4;
	public static final int MAY = 5;
	public static final int JUNE = 6;
	public static final int JULY = 7;
	public static final int AUGUST = 8;
	public static final int SEPTEMBER = 9;
	public static final int OCTOBER = 10;
	public static final int NOVEMBER = 11;
	public static final int DECEMBER = 12;

	/**
	 * These match weekDay as computed in normalize and index WEEKDAYS_STRING and
	 * WEEKDAYS_SHORT_STRING.
	 */
	public static final int SUNDAY = 0;
	public static final int MONDAY = 1;
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;

	public static final int HOURS_PER_DAY = 24;
	public static final int MINUTES_PER_HOUR = 60;
	public static final int MINUTES_PER_DAY = 60 * HOURS_PER_DAY;
	public static final int MINUTES_PER_WEEK = 7 * MINUTES_PER_DAY;
	public static final int DAYS_PER_WEEK = MINUTES_PER_WEEK / MINUTES_PER_DAY;

	public static final String[] WEEKDAYS_STRING = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	
	public static final String[] MONTH_ENGLISH_ABBREVIATION = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	public static final List<String> WEEKDAYS_SHORT_STRING = Collections.unmodifiableList(Arrays.asList("SU", "MO","TU","WE","TH","FR","SA"));

	public int year;
	public int month;
	public int monthDay;
	public int hour;
	public int minute;

	/**
	 * Set by normalize, not by callers: weekDay is 0 to 6 and yearDay is the 1-based day of the
	 * year.
	 */
	public int weekDay;
	public int yearDay;

	public int maxYear = 2200;
	public int minYear = 1900;

	/**
	 * Zone ID read by getTimeZone; null means the JVM default zone.
	 */
	public String timezone = null;

	/**
	 * Weekday (0 = Sunday) that begins a week for the week helpers; minimalDaysInFirstWeek feeds
	 * only getWeekOfYear and getWeekOfMonth.
	 */
	public int firstDayOfWeek = 0;
	public int minimalDaysInFirstWeek = 1;

	/**
	 * Index 0 is padding so months 1 to 12 index directly; getMaxMonthDay swaps February's 28 for
	 * 29 in leap years.
	 */
	private static int[] monthDays = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private static String[] weekDays = { "日", "一", "二", "三", "四", "五", "六" };

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0) && (year % 400 == 0 || year % 100 != 0);
	}

	public static int getMaxYearDay(int year) {
		return isLeapYear(year) ? 366 : 365;
	}

	public static int getMaxMonthDay(int year, int month) {
		// A month outside 1 to 12 throws ArrayIndexOutOfBoundsException, which is why normalize
		// fixes month before its day loops.
		return (month == FEBRUARY && isLeapYear(year) ? 29 : monthDays[month]);
	}

	public Time() {

	}

	public Time(int year, int month, int monthDay) {
		set(year, month, monthDay);
	}

	public Time(int year, int month, int monthDay, int hour, int minute) {
		set(year, month, monthDay, hour, minute);
	}

	public Time set(int year, int month, int monthDay) {
		this.year = year;
		this.month = month;
		this.monthDay = monthDay;

		normalize();

		return this;
	}

	public Time set(int year, int month, int monthDay, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.monthDay = monthDay;
		this.hour = hour;
		this.minute = minute;

		normalize();

		return this;
	}

	public Time set(Calendar calendar) {
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH) + 1;
		this.monthDay = calendar.get(Calendar.DAY_OF_MONTH);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);

		normalize();

		return this;
	}

	public Time set(Date date) {
		set(date.getTime());
		return this;
	}

	public Time set(long millis) {
		Calendar calendar = getCalendar();
		calendar.setTimeInMillis(millis);
		set(calendar);

		return this;
	}

	/**
	 * A shallow copy suffices because every field is a primitive or an immutable String; the copy
	 * keeps timezone and firstDayOfWeek.
	 */
	@Override
	public Time clone() {
		try {
			return (Time) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public Time setToNow() {
		// Calendar.getInstance holds the current instant; setting the zone before set reads the
		// fields makes them local to timezone.
		Calendar calendar = getCalendar();
		set(calendar);

		return this;
	}

	/**
	 * Each token is replaced only at its first occurrence. Lookups are case-sensitive, so %m
	 * (month) and %M (minute) do not collide. Hour 9 and minute 5 with "%h:%M" give "09:05".
	 */
	public String format(String f) {
		StringBuilder builder = new StringBuilder(f);

		replace(builder, "%y", year);
		replace(builder, "%m", month);
		replace(builder, "%d", monthDay);
		replace(builder, "%h", hour);
		replace(builder, "%M", minute);
		replace(builder, "%W", getWeekOfYear());
		replace(builder, "%w", weekDays[weekDay]);

		return builder.toString();
	}

	public int getDaysSince1900() {
		// Day 0 is the first day of 1900. Each full year adds 365, and integer division adds one
		// leap day per four years. One day is taken back past 2100, which is not leap. For the
		// first day of 1905: 5*365 + 0 + 4/4 = 1826.
		int result = (year - 1900) * 365 + yearDay - 1;
		result += (year - 1900 - 1) / 4;
		if (year > 2100) {
			result--;
		}

		return result;
	}

	public int getMonths(Time time) {
		return (year * 12 + month) - (time.year * 12 + time.month);
	}

	public int getDays(Time time) {
		// Within one year yearDay alone gives the difference; across years the day counts since
		// 1900 are used. The result is positive when this is later.
		if (year != time.year) {
			return getDaysSince1900() - time.getDaysSince1900();
		}

		return yearDay - time.yearDay;
	}

	public int getMinutes(Time time) {
		// All parts are signed: 01:10 minus 23:50 of the day before gives 1440 + (1-23)*60 +
		// (10-50) = 80.
		return (getDays(time)) * MINUTES_PER_DAY + (hour - time.hour) * MINUTES_PER_HOUR + minute - time.minute;
	}

	public Time normalize() {
		if (month < 1 || month > 12) {
			// Java's % keeps the dividend's sign, hence the fix-up. Month 0 gives m = -1, which
			// stays -1 after %, so year drops by one and month becomes 12.
			int m = month - 1;
			year += m / 12;
			m %= 12;
			if (m < 0) {
				year--;
				m += 12;
			}
			month = m + 1;
		}

		// Minute -30 becomes one hour less and minute 30; minute 130 adds 2 hours and leaves 10.
		if (minute < 0 || minute >= 60) {
			hour += minute / 60;
			minute %= 60;
			if (minute < 0) {
				hour--;
				minute += 60;
			}
		}

		if (hour < 0 || hour >= 24) {
			monthDay += hour / 24;
			hour %= 24;
			if (hour < 0) {
				monthDay--;
				hour += 24;
			}
		}

		int day;
		// Subtracts whole month lengths until monthDay fits, so January 40 becomes February 9;
		// month wraps to January of the next year.
		for (;;) {
			day = getMaxMonthDay(year, month);
			if (monthDay <= day) {
				break;
			}

			month++;
			if (month > 12) {
				month = 1;
				year++;
			}
			monthDay -= day;
		}

		// Borrows the previous month's length while monthDay is zero or negative; day 0 becomes
		// the last day of the month before.
		while (monthDay <= 0) {
			month--;
			if (month < 1) {
				month = 12;
				year--;
			}
			monthDay += getMaxMonthDay(year, month);
		}

		yearDay = monthDay;
		for (int i = month - 1; i >= 1; i--) {
			yearDay += getMaxMonthDay(year, i);
		}

		// Day 0 since 1900 gives weekDay 1 (Monday), so Sunday maps to 0, matching the constants.
		weekDay = (getDaysSince1900() + 1) % 7;

		return this;
	}

	private void replace(StringBuilder builder, String element, int value) {
		replace(builder, element, int2Str(value));
	}

	private void replace(StringBuilder builder, String element, String value) {
		int start = builder.indexOf(element);
		if (start >= 0) {
			int end = start + element.length();
			builder.replace(start, end, value);
		}
	}

	/**
	 * Single digits get a leading zero: 7 gives "07", while 12 and 2024 pass through.
	 */
	private String int2Str(int value) {
		StringBuilder str = new StringBuilder();
		if (value < 10) {
			str.append(0);
		}

		str.append(value);

		return str.toString();
	}

	private TimeZone getTimeZone() {
		// TimeZone.getTimeZone returns GMT for an unrecognized ID.
		return timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone);
	}

	private Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(getTimeZone());

		return calendar;
	}

	public Calendar toCalendar() {
		Calendar calendar = getCalendar();
		// Seconds and milliseconds are zeroed so the instant matches the minute-precision fields.
		calendar.set(year, month - 1, monthDay, hour, minute, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar;
	}

	public Date toDate() {
		return toCalendar().getTime();
	}

	/**
	 * Moves back to the current week's first day, then adds an offset built from firstDayOfWeek
	 * and minimalDaysInFirstWeek. The result is wrapped into the previous or current year's length
	 * before 7-day blocks are counted. With the defaults (0 and 1) the offset is 6. A Monday with
	 * yearDay 1 gives 1-1+6 = 6, week 1; the Sunday after it, yearDay 7, gives 7-0+6 = 13, week 2.
	 */
	public int getWeekOfYear() {
		int dayOfYear = yearDay;
		dayOfYear -= (weekDay - firstDayOfWeek) < 0 ? (weekDay - firstDayOfWeek) + 7 : (weekDay - firstDayOfWeek);
		int offset = ((firstDayOfWeek - minimalDaysInFirstWeek) < 0 ? (firstDayOfWeek - minimalDaysInFirstWeek) + 7 : (firstDayOfWeek - minimalDaysInFirstWeek))
				- firstDayOfWeek;
		dayOfYear += offset < 0 ? offset + 7 : offset;
		if (dayOfYear < 1) {
			dayOfYear = dayOfYear + (isLeapYear(year - 1) ? 366 : 365);
		} else if (dayOfYear > (isLeapYear(year) ? 366 : 365)) {
			dayOfYear = dayOfYear - (isLeapYear(year) ? 366 : 365);
		}

		return (dayOfYear - 1) / 7 + 1;
	}

	/**
	 * Uses the same scheme within the month. A result below 1 borrows the previous month's length,
	 * which is December of the prior year in January; there is no upper wrap.
	 */
	public int getWeekOfMonth() {
		int dayOfMonth = monthDay;
		dayOfMonth -= (weekDay - firstDayOfWeek) < 0 ? (weekDay - firstDayOfWeek) + 7 : (weekDay - firstDayOfWeek);
		int offset = ((firstDayOfWeek - minimalDaysInFirstWeek) < 0 ? (firstDayOfWeek - minimalDaysInFirstWeek) + 7 : (firstDayOfWeek - minimalDaysInFirstWeek))
				- firstDayOfWeek;
		dayOfMonth += offset < 0 ? offset + 7 : offset;
		if (dayOfMonth < 1) {
			int y = year;
			int m = month - 1;
			if (m == 0) {
				y--;
				m = 12;
			}
			dayOfMonth = dayOfMonth + getMaxMonthDay(y, m);
		}

		return (dayOfMonth - 1) / 7 + 1;
	}

	/**
	 * Lexicographic over year, month, day, hour and minute; weekDay, yearDay and timezone are
	 * ignored.
	 */
	@Override
	public int compareTo(Time time) {
		int result = year - time.year;
		if (result == 0) {
			result = month - time.month;
			if (result == 0) {
				result = monthDay - time.monthDay;
				if (result == 0) {
					result = hour - time.hour;
					if (result == 0) {
						result = minute - time.minute;
					}
				}
			}
		}

		return result;
	}

	public boolean isBefore(Time time) {
		return compareTo(time) < 0;
	}

	public boolean isAfter(Time time) {
		return compareTo(time) > 0;
	}

	/**
	 * Folds the same five fields that equals checks, as a mixed-radix number.
	 */
	@Override
	public int hashCode() {
		int result = year;
		result = result * 12 + month;
		result = result * 31 + monthDay;
		result = result * 24 + hour;
		result = result * 60 + minute;

		return result;
	}

	@Override
	public boolean equals(Object that) {
		if (that instanceof Time) {
			Time time = (Time) that;

			return this.year == time.year && this.month == time.month && this.monthDay == time.monthDay && this.hour == time.hour && this.minute == time.minute;
		}

		return false;
	}

	/**
	 * base is how many days this date lies after the week's first day, and the constructor's
	 * normalize handles monthDay below 1. The new Time has default timezone and firstDayOfWeek,
	 * not this one's.
	 */
	public Time weekStart() {
		int base = (weekDay - firstDayOfWeek) < 0 ? (weekDay - firstDayOfWeek) + 7 : (weekDay - firstDayOfWeek);

		return new Time(year, month, monthDay - base);
	}

	public Time weekEnd() {
		int base = (weekDay - firstDayOfWeek) < 0 ? (weekDay - firstDayOfWeek) + 7 : (weekDay - firstDayOfWeek);

		return new Time(year, month, monthDay - base + 6);
	}

	public Time nextWeekStart() {
		int base = (weekDay - firstDayOfWeek) < 0 ? (weekDay - firstDayOfWeek) + 7 : (weekDay - firstDayOfWeek);

		return new Time(year, month, monthDay - base + 7);
	}

	public Time monthStart() {
		return new Time(year, month, 1);
	}

	public Time nextMonthStart() {
		// Month 13 is carried into January of the next year by normalize.
		return new Time(year, month + 1, 1);
	}

	public Time yearStart() {
		return new Time(year, 1, 1);
	}

	public Time nextYearStart() {
		return new Time(year + 1, 1, 1);
	}

	public int getWeekDay() {
		return weekDay;
	}

	public String getFestival() {
		String fest = null;
		// Keys on month*100 + day, so May 10 becomes 510. Each seven-day range plus a weekday test
		// picks one weekday: the Sunday in May 8 to 14, the Sunday in June 15 to 21, and the
		// Thursday in November 22 to 28. Returns null otherwise.
		switch (month * 100 + monthDay) {
		case 101:
			fest = "元旦";
			break;
		case 214:
			fest = "情人节";
			break;
		case 308:
			fest = "妇女节";
			break;
		case 401:
			fest = "愚人节";
			break;
		case 501:
			fest = "劳动节";
			break;
		case 504:
			fest = "青年节";
			break;
		case 508:
		case 509:
		case 510:
		case 511:
		case 512:
		case 513:
		case 514:
			if (weekDay == SUNDAY) {
				fest = "母亲节";
			}
			break;
		case 601:
			fest = "儿童节";
			break;
		case 615:
		case 616:
		case 617:
		case 618:
		case 619:
		case 620:
		case 621:
			if (weekDay == SUNDAY) {
				fest = "父亲节";
			}
			break;
		case 801:
			fest = "建军节";
			break;
		case 1001:
			fest = "国庆节";
			break;
		case 1031:
			fest = "万圣节";
			break;
		case 1122:
		case 1123:
		case 1124:
		case 1125:
		case 1126:
		case 1127:
		case 1128:
			if (weekDay == THURSDAY) {
				fest = "感恩节";
			}
			break;
		case 1225:
			fest = "圣诞节";
			break;
		default:
			break;
		}

		return fest;
	}

	/**
	 * Steps a clone one day at a time from the day after this one, leaving this object unchanged.
	 * The key 101 matches every year, so the loop ends.
	 */
	public Time getNextFestival() {
		Time time = clone();
		while (true) {
			time.monthDay++;
			time.normalize();

			String fest = time.getFestival();
			if (fest != null) {
				return time;
			}
		}
	}

	public String getJieQi() {
		return JieQiUtils.get(year, month, monthDay);
	}

	/**
	 * Runs the same day-by-day search as getNextFestival, stopping at the first later day where
	 * getJieQi is non-null.
	 */
	public Time getNextJieQi() {
		Time time = clone();
		while (true) {
			time.monthDay++;
			time.normalize();

			String jieqi = time.getJieQi();
			if (jieqi != null) {
				return time;
			}
		}
	}

	@Override
	public String toString() {
		return format("%y-%m-%d %h:%M");
	}

}
