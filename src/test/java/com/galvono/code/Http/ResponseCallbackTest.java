/*
 * Feeds raw reply strings to ResponseCallback.onSucceed and records in got what it hands on (the
 * "points" value or the error code). Each test then checks the latest toast and whether
 * UserSession still holds the signed-in user.
 */
package com.galvono.code.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvono.code.message.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How a backend reply reaches the caller: data for code 0, the code and a toast for errors. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {
    /**
     * JUnit creates a new instance for each test, so got starts empty every time.
     */
    private final List<Object> got = new ArrayList<>();
    private final ResponseCallback<String> callback = new ResponseCallback<String>() {
        @Override
        public void onDataReceived(Map<String, Object> data) {
            got.add(data.get("points"));
        }

        @Override
        public void onErrorCode(int code) {
            got.add(code);
        }
    };

    @Before
    public void signedIn() {
        // A known user id lets the tests see whether an error clears it.
        UserSession.getInstance().setUserId("u-1");
    }

    @Test
    public void codeZeroHandsOnTheData() {
        callback.onSucceed("{\"code\":0,\"msg\":\"成功\",\"points\":\"1.5\"}");
        assertEquals(Arrays.asList("1.5"), got);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorCodeIsHandedOnAndItsMessageToasted() {
        callback.onSucceed("{\"code\":3,\"msg\":\"余额不足\"}");
        // A plain error code leaves the user signed in.
        assertEquals(Arrays.asList(3), got);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("u-1", UserSession.getInstance().getUserId());
    }

    @Test
    public void expiredSessionAlsoClearsTheUser() {
        callback.onSucceed("{\"code\":-4,\"msg\":\"用户信息已过期,请重新进入\"}");
        assertEquals(Arrays.asList(-4), got);
        assertEquals("用户信息已过期,请重新进入", ShadowToast.getTextOfLatestToast());
        // The cleared id reads as the empty string.
        assertEquals("", UserSession.getInstance().getUserId());
    }

    @Test
    public void htmlPageIsHandedOnAsAnError() {
        // A body that is not JSON reaches onErrorCode as -1, with no toast.
        callback.onSucceed("<!DOCTYPE html><html><body>502 Bad Gateway</body></html>");
        assertEquals(Arrays.asList(-1), got);
        assertNull(ShadowToast.getLatestToast());
        assertEquals("u-1", UserSession.getInstance().getUserId());
    }
}
