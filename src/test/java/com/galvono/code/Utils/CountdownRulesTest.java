/*
 * Checks HomeCountdownManager on a real HomeActivity. show builds a HomepageModol with a chosen
 * server clock, session, millisecond countdown and red time, passes it to initView, and returns
 * the session label. show registers a user and opens home only on its first call, then reuses that
 * screen, so later calls in the same test reinitialise the same manager and views. Every end
 * callback is appended to ended. TimerHelper's formatters are checked directly.
 */
package com.galvono.code.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Model.HomepageModol;
import com.galvono.code.UI.HomeActivity;
import com.galvono.code.Weight.RedPacketDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HomeCountdownManager's session label and its two modes; TimerHelper's formats. */
public class CountdownRulesTest extends FlowTestBase {
    private HomeActivity home;
    /**
     * Collects each value initView's end callback reports, in order.
     */
    private final List<Integer> ended = new ArrayList<>();

    private String show(int hour, int minute, int time, int millisecond, long redtime) throws Exception {
        if (home == null) {
            register("860000000000301");
            home = home(new Intent()).get();
        }
        HomepageModol m = new HomepageModol();
        // The server time is today at the given hour and minute in the default zone, as epoch
        // milliseconds.
        m.setSystime(LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        m.setTime(time);
        m.setMillisecond(millisecond);
        m.setRedtime(redtime);
        HomeCountdownManager.getInstance().initView(home, m, ended::add);
        return text(R.id.home_red_prompt);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String clock() {
        // Joins the three clock views with colons in the order the formatters produce.
        return text(R.id.home_time_branch) + ":" + text(R.id.home_time_second) + ":" + text(R.id.home_time_millisecond);
    }

    @Test
    public void sessionLabelByHour() throws Exception {
        // Times between sessions move on to a later label: 7:09 still gives 7, 7:10 already gives
        // 11, 21:45 gives 22, and 22:10 wraps round to 7.
        assertEquals("7点场", show(7, 9, 0, 0, 0));
        assertEquals("11点场", show(7, 10, 0, 0, 0));
        assertEquals("18点场", show(18, 0, 0, 0, 0));
        assertEquals("22点场", show(21, 45, 0, 0, 0));
        assertEquals("7点场", show(22, 10, 0, 0, 0));
        assertEquals("18点场", show(6, 0, 18, 0, 0));   // the server's session wins
    }

    @Test
    public void redModeCountsDownAndRefusesTheGrabImmediateModeOpensIt() throws Exception {
        // A red time of 3725000 ms is 1 h 2 min 5 s, so half a second later the clock reads
        // 01:02:0x and grabbing is refused.
        show(10, 15, 11, 0, 3725000);
        assertFalse(HomeCountdownManager.getInstance().isImmediate());
        idle(500);
        assertTrue(clock(), clock().startsWith("01:02:0"));
        home.findViewById(R.id.home_start_red).performClick();
        assertEquals("亲~还没到抢红包的时间噢！", ShadowToast.getTextOfLatestToast());

        // 65430 ms formats as 01:05:43, and 500 ms later it is 64930 ms, so the clock starts with
        // 01:04.
        show(11, 3, 0, 65430, 1000);
        assertTrue(HomeCountdownManager.getInstance().isImmediate());
        idle(500);
        assertTrue(clock(), clock().startsWith("01:04:"));
        home.findViewById(R.id.home_start_red).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedPacketDialog);

        // A one-second countdown in each mode reaches zero within 1.5 s; ended then holds 1 from
        // the red mode and then 0 from immediate mode.
        show(10, 59, 11, 0, 1000);
        idle(1500);
        assertEquals("00:00:00", clock());
        show(11, 0, 0, 1000, 0);
        idle(1500);
        assertEquals("00:00:00", clock());
        assertEquals("[1, 0]", ended.toString());
    }

    @Test
    public void timerFormats() {
        assertEquals("01:02:05", TimerHelper.formatHms(3725000L));
        // Hours are not capped: 360059999 ms gives 100 h 0 min 59 s, and the leftover 999 ms is
        // dropped.
        assertEquals("100:00:59", TimerHelper.formatHms(360059999L));
        // formatDuration gives minutes, seconds and hundredths, each followed by a colon; 5009 ms
        // is 5 s and 9 ms, which is 00 hundredths.
        assertEquals("01:05:43:", TimerHelper.formatDuration(65430L));
        assertEquals("00:05:00:", TimerHelper.formatDuration(5009L));
        assertEquals("02:05:", TimerHelper.formatDuration(3725000L));   // hours dropped, no hundredths
    }
}
