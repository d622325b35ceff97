/*
 * Returns a new Calendar in the time zone id given by SystemConfig, so dates follow the app's
 * configured zone.
 */
package com.galvono.lib.util;

import com.galvono.lib.config.SystemConfig;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历: a Calendar in SystemConfig's time zone
 */
public class CalendarUtil {

    public static Calendar getInstance() {
        return Calendar.getInstance(TimeZone.getTimeZone(SystemConfig.getTimeZone()));
    }
}
