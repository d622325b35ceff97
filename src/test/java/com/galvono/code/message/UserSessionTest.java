package com.galvono.code.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private static final String RULES = "[{\"id\":2,\"tpoints\":3000,\"exp\":0.8,\"sign\":1.5},"
            + "{\"id\":1,\"tpoints\":1000,\"exp\":1.0,\"sign\":2.0},"
            + "{\"id\":3,\"tpoints\":5000,\"exp\":0.5,\"sign\":1.0}]";

    @Test
    public void picksTheRuleWhoseThresholdApplies() {
        UserSession.getInstance().setMoneyRule(RULES);
        assertArrayEquals(new double[]{1.0, 2.0}, UserSession.getInstance().getMoneyRule(500), 0);
        assertArrayEquals(new double[]{0.8, 1.5}, UserSession.getInstance().getMoneyRule(4000), 0);
        assertArrayEquals(new double[]{0.5, 1.0}, UserSession.getInstance().getMoneyRule(9000), 0);
    }

    @Test
    public void sessionOutlivesTheInstance() {
        UserSession.getInstance().setUserId("u-42");
        UserSession.getInstance().setImei("860000000000001");
        UserSession.getInstance().setPluginType("share.apk");
        UserSession.getInstance().setMoneyRule(RULES);

        UserSession later = new UserSession();
        assertEquals("u-42", later.getUserId());
        assertEquals("860000000000001", later.getImei());
        assertEquals("share.apk", later.getPluginType());
        assertArrayEquals(new double[]{0.8, 1.5}, later.getMoneyRule(3000), 0);
        later.clearUserId();
        assertEquals("", UserSession.getInstance().getUserId());
    }
}
