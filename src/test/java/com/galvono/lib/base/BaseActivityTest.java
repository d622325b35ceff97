/*
 * Robolectric tests run two empty BaseActivity subclasses through real lifecycle calls and check
 * what BaseActivity adds on top of them. They cover a per-request result callback that fires once,
 * the message dialog with its fixed button text, the background flag raised when the last started
 * activity stops, and BaseApplication's activity list. The second test first resets BaseActivity's
 * static started-activity counter by reflection, because that counter is shared by every activity
 * created in the JVM.
 */
package com.galvono.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** BaseActivity (result callbacks, message dialog, foreground/background) and BaseApplication's activity list. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Two distinct classes show that removeActivity(Class) finishes only the instances of the
     * class it is given.
     */
    public static class ScreenA extends BaseActivity {
    }

    public static class ScreenB extends BaseActivity {
    }

    @Test
    public void resultCallbackFiresOnceAndTheDialogShowsAndCloses() {
        ScreenA a = Robolectric.buildActivity(ScreenA.class).setup().get();
        final List<String> results = new ArrayList<>();
        ActivityResultCallback callback = new ActivityResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                results.add("ok " + data.getStringExtra("v"));
            }

            @Override
            public void onResult(int resultCode, Intent data) {
                results.add("result " + resultCode);
            }
        };
        // The class overload builds the Intent itself, and the assertion below proves that Intent
        // targets ScreenB.
        a.startActivityForResult(ScreenB.class, callback);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ScreenB.class.getName(), started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("v", "x"));
        // A second result for the same request must not reach the callback again: the expected
        // list holds a single ok entry, so the callback is dropped after its first result.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent());
        // The Intent overload registers the same callback again. A cancelled result reaches
        // onResult with code 0 (RESULT_CANCELED) and a null Intent, so onResult must not read
        // data.
        a.startActivityForResult(new Intent(a, ScreenB.class), callback);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("[ok x, result 0]", results.toString());

        a.showMessageDialog("提示", "已完成");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已完成", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click dismisses the dialog through the main looper, so the looper is idled before
        // isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backgroundAndForegroundAndTheActivityList() throws Exception {
        // activities of other tests in this JVM may still count as started
        Field count = BaseActivity.class.getDeclaredField("activity_count");
        count.setAccessible(true);
        // The field is static, so the instance argument is null. A stale count left by earlier
        // activities would keep the counter above zero and hide the background transition.
        count.setInt(null, 0);
        ActivityController<ScreenA> a1 = Robolectric.buildActivity(ScreenA.class).setup();
        ActivityController<ScreenA> a2 = Robolectric.buildActivity(ScreenA.class).setup();
        ActivityController<ScreenB> b = Robolectric.buildActivity(ScreenB.class).setup();
        a1.pause().stop();
        a2.pause().stop();
        // While b is still started the count stays above zero, so stopping a1 and a2 leaves both
        // of their flags false.
        assertFalse(a1.get().applicationWillEnterBackground || a2.get().applicationWillEnterBackground);
        b.pause().stop();
        assertTrue(b.get().applicationWillEnterBackground);
        // Starting b again clears the flag as the app returns to the foreground.
        b.start();
        assertFalse(b.get().applicationWillEnterBackground);

        // Both ScreenA instances are finished by their class, while b, of another class, keeps
        // running until clearActivities.
        BaseApplication.getInstance().removeActivity(ScreenA.class);
        assertTrue(a1.get().isFinishing() && a2.get().isFinishing());
        assertFalse(b.get().isFinishing());
        BaseApplication.getInstance().clearActivities();
        assertTrue(b.get().isFinishing());
    }
}
