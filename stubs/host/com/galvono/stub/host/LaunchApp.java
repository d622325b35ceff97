/*
 * Host runner's Robolectric part (not a test; run through HostRunner): starts the manifest's
 * MAIN/LAUNCHER activity, allows each permission request as a user tapping "allow", starts each
 * activity the app starts as the activity manager would, lets the main looper run, and for each screen
 * prints its visible texts and writes target/screens/NN-Name.png. It stops once home has loaded.
 */
package com.galvono.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class LaunchApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int screens = 0;

    @Test
    public void launch() throws Exception {
        // the device: one SIM
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The shadow telephony manager gives these same device and subscriber IDs on every run,
        // where a real phone reports its own.
        shadowOf(tm).setDeviceId("864290031234567");
        shadowOf(tm).setSubscriberId("460001234567890");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        long deadline = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < deadline) {
            if (intent != null) {
                Activity started = start(intent);
                if (started != null) {
                    current = started;
                }
            }
            if (current != null && current.getClass().getSimpleName().equals("HomeActivity") && homeLoaded(current)) {
                settle(4000);   // the task list shows 3 s after the lists arrive
                show(current);
                return;
            }
            intent = waitForStart(current == null ? 2000 : 15000);
            if (intent == null && (current == null || current.isFinishing())) {
                throw new AssertionError("the app started nothing more and home did not load");
            }
        }
        throw new AssertionError("home did not load in time");
    }

    private Activity start(Intent intent) throws Exception {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (PermissionActivity.class.getName().equals(name)) {
            Activity asking = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
            String[] permissions = intent.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
            System.out.println("permission request: " + Arrays.toString(permissions) + " -> allow");
            // Every requested permission is granted without showing a dialog, unlike Android,
            // where the system asks and the user may deny.
            shadowOf(app).grantPermissions(permissions);
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            asking.onRequestPermissionsResult(1, permissions, results);
            settle(100);
            return null;
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return null;   // the system's permission dialog, answered above
        }
        // Intents aimed outside the app's package are only printed and never started, whereas
        // Android's activity manager would hand them to whichever app matches.
        if (name == null || !name.startsWith("com.galvono.")) {
            System.out.println("outside the app: " + intent);
            return null;
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        settle(300);
        show(activity);
        return activity;
    }

    /** Runs the main looper until an activity start is pending or realMillis pass. */
    private Intent waitForStart(long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private boolean homeLoaded(Activity home) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Field field = home.getClass().getDeclaredField("homepage");
        field.setAccessible(true);
        while (field.get(home) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        return field.get(home) != null;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getSimpleName());
        printTexts(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(String.format("target/screens/%02d-%s.png", ++screens,
                    activity.getClass().getSimpleName())).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
