/*
 * Static holder for the time zone and reminder interval, with defaults GMT+8 and 5 that init can
 * replace from a Properties set.
 */
package com.galvono.lib.config;

import java.util.Properties;

/**
 * 系统配置
 */
public class SystemConfig {

    private static String TIME_ZONE = "GMT+8";

    private static int REMIND_INTERVAL = 5;

    public static final int MIN_TIME_UNIT = 5;

    public static int firstDayOfWeek = 0;

    public static void init(Properties props) {
        setTimeZone(props.getProperty("TIME_ZONE"));
        // A missing or non-numeric REMIND_INTERVAL makes parseInt throw NumberFormatException
        // after TIME_ZONE has already been set, and a missing TIME_ZONE sets it to null.
        setRemindInterval(Integer.parseInt(props
                .getProperty("REMIND_INTERVAL")));
    }

    public static int getRemindInterval() {
        return REMIND_INTERVAL;
    }

    public static void setRemindInterval(int remindInterval) {
        REMIND_INTERVAL = remindInterval;
    }

    public static String getTimeZone() {
        return TIME_ZONE;
    }

    public static void setTimeZone(String timeZone) {
        TIME_ZONE = timeZone;
    }

}
