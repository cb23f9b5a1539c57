/*
 * Tests PermissionUtils end to end under Robolectric. A request starts PermissionActivity, and the
 * test builds that activity from the captured intent. It then feeds the activity a permission
 * result and checks which listener method fired and that the activity finished. JUnit makes a
 * fresh instance for each test, so the shared result buffer starts empty every time.
 */
package com.tordanor.commonlibrary.utils.dev.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J5: a runtime permission request goes through PermissionActivity and reports granted or denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /**
     * Collects the listener's single outcome; each test expects exactly one word here, so a
     * callback fired twice would show up as "grantedgranted".
     */
    private final StringBuilder result = new StringBuilder();

    /**
     * Grants through the shadow application only when userGrants is set. The results array given
     * to the activity holds 0 (granted) in both cases, so the denied test passes only if the
     * outcome comes from the application's permission state and not from that array.
     */
    private void request(String permission, boolean userGrants) {
        Application app = RuntimeEnvironment.getApplication();
        PermissionUtils.create(permission)
                .setCallback(new PermissionUtils.PermissionListener() {
                    @Override
                    public void onGranted(PermissionUtils util) {
                        result.append("granted");
                    }

                    @Override
                    public void onDenied(PermissionUtils util) {
                        result.append("denied");
                    }
                }).request();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent hands the activity whatever the request put into it, as
        // a real launch would.
        ActivityController<PermissionUtils.PermissionActivity> controller =
                Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, started).setup();
        PermissionUtils.PermissionActivity activity = controller.get();
        // The activity must have asked the system for exactly the permission the request named, as
        // the first entry.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (userGrants) shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{0});
        // Idling the main looper runs anything the activity posted, so the callback and the finish
        // have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionIsReported() {
        request(Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertEquals("granted", result.toString());
    }

    @Test
    public void deniedPermissionIsReported() {
        request(Manifest.permission.CALL_PHONE, false);
        assertEquals("denied", result.toString());
    }

    @Test
    public void activityRecreatedAfterTheProcessDiedCloses() throws Exception {
        // the process was killed while the dialog was open: no request is pending any more
        Field pending = PermissionUtils.class.getDeclaredField("pendingUtils");
        pending.setAccessible(true);
        // Setting the static pendingUtils to null gives the state after a process death. setup(new
        // Bundle()) then creates the activity as if restored from saved state, and with no request
        // to answer it has to finish at once.
        pending.set(null, null);
        PermissionUtils.PermissionActivity activity =
                Robolectric.buildActivity(PermissionUtils.PermissionActivity.class).setup(new Bundle()).get();
        assertTrue(activity.isFinishing());
    }
}
