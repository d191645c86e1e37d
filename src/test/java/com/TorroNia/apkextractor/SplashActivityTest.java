/*
 * Launches SplashActivity under Robolectric, once with external-storage write permission granted
 * and once with it denied. When the permission is granted, three seconds of looper time make the
 * splash start LandingActivity once and finish, and the landing screen then holds
 * AppsListFragment. When the permission is denied, the splash shows a toast asking for it and
 * finishes.
 */
package com.TorroNia.apkextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app as a launcher would: the splash, then after 3 s the list of installed apps. */
    @Test
    public void launchWithPermissionOpensLandingScreen() {
        // The permission is granted before either splash is built, so both take the granted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.TorroNia.apkextractor");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // a splash left during the wait opens nothing
        Robolectric.buildActivity(SplashActivity.class, launch).setup().pause().stop().destroy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Advances the main looper clock by three seconds and runs every delayed post due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second read returns null, so this splash started exactly one activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        // Idling lets the fragment transaction commit before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AppsListFragment);
    }

    @Test
    public void launchWithPermissionDeniedClosesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no permission granted, the splash asks for it on start; reading that request gives
        // the code and permission names to answer with.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();

        // The denial is delivered directly, as the system would deliver it after the user refuses.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Please grant External Storage Permission.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
