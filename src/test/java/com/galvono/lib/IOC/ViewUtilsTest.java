package com.galvono.lib.IOC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.UI.HomeActivity;
import com.galvono.code.UI.PresentRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ViewUtils on a real screen: @ContentView, @ViewInject fields and @OnClick dispatch. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void injectsTheScreensViewsAndDispatchesItsClicks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentRecordActivity.class).putExtra("blanne", "12.50");
        PresentRecordActivity screen = Robolectric.buildActivity(PresentRecordActivity.class, intent).create().get();
        // onCreate writes the extra through its injected balance field
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
        screen.findViewById(R.id.present_return).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
