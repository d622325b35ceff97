package com.galvono.lib.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Instant;

import org.junit.Test;

/** Job 23 (dates, formatting, festivals, solar terms, ranges) and JieQiUtils' solar terms. */
public class TimeJobTest {

    @Test
    public void timeHelperParsesShiftsAndFindsTheNextFestivalAndSolarTerm() {
        Time t = TimeHelper.toTime("2024-03-19 23:50");
        assertEquals("2024-03-20 00:10:00", TimeHelper.toStr(20, t));
        assertEquals("星期二", Time.WEEKDAYS_STRING[t.getWeekDay()]);
        Time jieqi = t.getNextJieQi();
        assertEquals("2024-03-20 春分", jieqi.format("%y-%m-%d ") + jieqi.getJieQi());
        Time festival = t.getNextFestival();
        assertEquals("2024-04-01 愚人节", festival.format("%y-%m-%d ") + festival.getFestival());
        // CalendarUtil reads the text in SystemConfig's zone (GMT+8), whatever the JVM's zone
        assertEquals(Instant.parse("2024-03-19T15:50:15Z").toEpochMilli(),
                TimeHelper.toDateWithSeconds("2024-03-19 23:50:15").getTime());
        TimeRange night = TimeHelper.str2TimeRange("22:00-06:00");
        assertEquals(480, night.sum());
        assertTrue(night.contains(23 * 60, 24 * 60));
    }

    @Test
    public void solarTermsFallOnTheirPublishedBeijingDates() {
        assertEquals("春分", JieQiUtils.get(2024, 3, 20));
        assertEquals("立春", JieQiUtils.get(2024, 2, 4));
        // terms within minutes of Beijing midnight
        assertEquals("冬至", JieQiUtils.get(2021, 12, 21));
        assertNull(JieQiUtils.get(2021, 12, 22));
        assertEquals("小寒", JieQiUtils.get(2019, 1, 5));
        assertEquals("雨水", JieQiUtils.get(2026, 2, 18));
        assertEquals("小满", JieQiUtils.get(2008, 5, 21));
        assertNull(JieQiUtils.get(2008, 5, 20));
        assertEquals("立夏", JieQiUtils.get(1911, 5, 7));
        // 24 terms a year, also at the ends of Time's range
        for (int year : new int[]{1900, 2200}) {
            int terms = 0;
            for (Time d = new Time(year, 1, 1); d.year == year; d = new Time(d.year, d.month, d.monthDay + 1)) {
                terms += d.getJieQi() == null ? 0 : 1;
            }
            assertEquals(24, terms);
        }
    }
}
