/*
 * Checks TimeHelper and Time on one fixed evening: shifting across midnight, weekday names, the
 * next solar term and festival, parsing in GMT+8, and a time range that wraps past midnight. A
 * second test has four threads format different dates 20000 times each, to show that their outputs
 * never get mixed. A third test pins a solar term to its date for 2021-12-21.
 */
package com.galvono.lib.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** Dates, formatting, festivals, solar terms and ranges. */
public class TimeUtilitiesTest {

    @Test
    public void timeHelperParsesShiftsAndFindsTheNextFestivalAndSolarTerm() {
        Time t = TimeHelper.toTime("2024-03-19 23:50");
        // Adding 20 minutes to 23:50 rolls over to the next day and keeps the month.
        assertEquals("2024-03-20 00:10:00", TimeHelper.toStr(20, t));
        assertEquals("星期二", Time.WEEKDAYS_STRING[t.getWeekDay()]);
        Time jieqi = t.getNextJieQi();
        // A term on the very next day is found, not the same term one cycle later.
        assertEquals("2024-03-20 春分", jieqi.format("%y-%m-%d ") + jieqi.getJieQi());
        Time festival = t.getNextFestival();
        assertEquals("2024-04-01 愚人节", festival.format("%y-%m-%d ") + festival.getFestival());
        // CalendarUtil reads the text in SystemConfig's zone (GMT+8), whatever the JVM's zone
        assertEquals(Instant.parse("2024-03-19T15:50:15Z").toEpochMilli(),
                TimeHelper.toDateWithSeconds("2024-03-19 23:50:15").getTime());
        TimeRange night = TimeHelper.str2TimeRange("22:00-06:00");
        // 22:00 to 06:00 wraps past midnight: 120 minutes before it plus 360 after it give 480.
        assertEquals(480, night.sum());
        // Ranges are in minutes of the day, and 23*60 to 24*60 lies inside the part before
        // midnight.
        assertTrue(night.contains(23 * 60, 24 * 60));
    }

    @Test
    public void threadsFormattingAtOnceEachGetTheirOwnDate() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> runs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Dates 400e9 ms apart (about 12.7 years) give each thread a clearly different
            // expected string.
            Date date = new Date((i + 1) * 400_000_000_000L);
            String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
            runs.add(pool.submit(() -> {
                // 20000 calls per thread make overlapping use of any shared formatter likely, and
                // one wrong string ends that run with false.
                for (int n = 0; n < 20000; n++) {
                    if (!expected.equals(TimeHelper.toStrWithSeconds(date))) return false;
                }
                return true;
            }));
        }
        for (Future<Boolean> run : runs) assertTrue(run.get());
        pool.shutdown();
    }

    @Test
    public void aSolarTermMinutesBeforeBeijingMidnightFallsOnThatDay() {
        // JieQiUtils.get gives the term's name on the day it falls and null on the day after.
        assertEquals("冬至", JieQiUtils.get(2021, 12, 21));
        assertNull(JieQiUtils.get(2021, 12, 22));
    }
}
