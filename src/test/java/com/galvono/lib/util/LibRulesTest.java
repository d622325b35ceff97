/*
 * Stores one value of each type AppConfig supports and reads each back through its typed getter; a
 * key that was never written falls back to the default passed in. The long value 1L << 40 exceeds
 * the int range, so any narrowing in storage would show up.
 */
package com.galvono.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvono.lib.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppConfig preferences. */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {

    @Test
    public void appConfigKeepsEachType() {
        AppConfig config = AppConfig.getInstance();
        config.putInt("i", 7);
        config.putString("s", "v");
        config.putBoolean("b", true);
        config.putLong("l", 1L << 40);
        config.putFloat("f", 1.5f);
        assertEquals(7, config.getInt("i", 0));
        assertEquals("v", config.getString("s", null));
        assertTrue(config.getBoolean("b", false));
        assertEquals(1L << 40, config.getLong("l", 0));
        assertEquals(1.5f, config.getFloat("f", 0), 0);
        assertEquals(3, config.getInt("missing", 3));
    }
}
