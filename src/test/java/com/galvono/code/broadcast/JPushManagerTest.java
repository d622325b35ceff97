/*
 * Checks JPushManager.setAlias. An empty alias, or one with characters outside the allowed set, is
 * refused with a toast and produces no JPush log. A valid alias is logged under the JPush tag as
 * set in the handler and then reported as successful.
 */
package com.galvono.code.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The push alias is checked, then set through the push service. */
@RunWith(RobolectricTestRunner.class)
public class JPushManagerTest {

    @Test
    public void aliasIsCheckedThenSet() {
        JPushManager push = new JPushManager(RuntimeEnvironment.getApplication());

        push.setAlias("");
        assertEquals("别名不能为空", ShadowToast.getTextOfLatestToast());
        push.setAlias("ab 12!");
        assertEquals("格式不对：只能是数字、字母、汉字、下划线和减号", ShadowToast.getTextOfLatestToast());
        // Running the main looper shows that no alias work was queued for the rejected inputs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("JPush").isEmpty());

        push.setAlias("用户_3f2a-9c");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two rejection toasts were shown; the accepted alias adds none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("Set alias in handler.", "Set tag and alias success"),
                ShadowLog.getLogsForTag("JPush").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
