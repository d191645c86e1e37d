/*
 * Drives LandingActivity under Robolectric against three packages installed in setUp, each backed
 * by a real APK file in a temporary folder. The helpers drain the main looper before they read the
 * RecyclerView's laid-out rows or the toolbar menu, so each check sees the screen after pending
 * work has run. The tests cover filtering by app type, search, each sort item, saving an APK after
 * the confirm dialog, the per-row popup actions, and the about screen with Back.
 */
package com.TorroNia.apkextractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A very tall screen lets every row be laid out as a child of the list, which titles() relies on
 * because it reads only children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LandingActivityTest {

    /**
     * One day in milliseconds, used to space the update times apart.
     */
    private static final long DAY = 86400000L;
    private static final long JAN_15_2020_NOON = 1579089600000L;
    /**
     * The expected name order, also used to drop rows for any other packages the package manager
     * lists.
     */
    private static final List<String> NAMES = Arrays.asList("Camera", "Notes", "WebCam");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LandingActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws IOException {
        // AsyncTask background work then runs at once on the calling thread, while onPostExecute
        // still goes through the main looper, which is why idle() follows each save click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // name, size and date orders all differ
        install("Camera", true, 3000, JAN_15_2020_NOON + 2 * DAY);
        // Sizes of 3000, 1000 and 2000 with updates at +2, +3 and +1 days give a size order of
        // Notes, WebCam, Camera, a date order of WebCam, Camera, Notes, and a name order of
        // Camera, Notes, WebCam.
        install("Notes", false, 1000, JAN_15_2020_NOON + 3 * DAY);
        install("WebCam", false, 2000, JAN_15_2020_NOON + DAY);
        activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
    }

    private void install(String name, boolean system, int size, long updated) throws IOException {
        // The filler depends on the index and the name length, so the saved copy is checked
        // against content that is not all one byte.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 7 + name.length());
        }
        File apk = tmp.newFile(name + ".apk");
        Files.write(apk.toPath(), bytes);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name.toLowerCase();
        info.versionName = "1.0";
        info.firstInstallTime = JAN_15_2020_NOON;
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // loadLabel returns this label, which becomes the row title and the name used for search
        // and sort.
        info.applicationInfo.nonLocalizedLabel = name;
        // The size, the copy source and the shared URI all come from this temporary file.
        info.applicationInfo.sourceDir = apk.getPath();
        // This flag decides which app-type filter keeps the package.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Titles of the rows shown, in order. */
    private List<String> titles() {
        // Draining the looper first lets pending adapter updates and layout finish before the rows
        // are read.
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.txtAppTitle));
        }
        return titles;
    }

    /** The installed test apps among the rows, in order. */
    private List<String> testApps() {
        List<String> titles = titles();
        // retainAll keeps the displayed order and removes only the rows not named in NAMES.
        titles.retainAll(NAMES);
        return titles;
    }

    private View row(String name) {
        // The index in titles() equals the child index because every row is laid out.
        return list.getChildAt(titles().indexOf(name));
    }

    private Menu menu() {
        idle();
        // The options menu that LandingActivity inflates lives on the action bar toolbar.
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    @Test
    public void listShowsInstalledAppsOfEachType() {
        assertEquals(NAMES, testApps());
        View camera = row("Camera");
        assertEquals("com.example.camera", text(camera, R.id.txtPackageName));
        // 3000 bytes / 1024 = 2.93, shown as "2.9 KB".
        assertEquals("Size: 2.9 KB", text(camera, R.id.txtSize));
        assertEquals("Version: 1.0", text(camera, R.id.txtVersion));
        assertEquals("Installed Date: 15 Jan 2020", text(camera, R.id.txtInstallDate));
        assertEquals("Updated Date: 17 Jan 2020", text(camera, R.id.txtUpdateDate));

        AppsListFragment fragment = (AppsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.reloadApps(Constants.APP_TYPE_SYSTEM);
        // This uses titles() rather than testApps(), so it also expects no other package in the
        // system list.
        assertEquals(Arrays.asList("Camera"), titles());
        fragment.reloadApps(Constants.APP_TYPE_USER_INSTALLED);
        // The user-installed list may include other packages, hence testApps().
        assertEquals(Arrays.asList("Notes", "WebCam"), testApps());
    }

    @Test
    public void searchKeepsMatchingNamesIgnoringCase() {
        SearchView search = (SearchView) menu().findItem(R.id.menu_search).getActionView();
        // "cam" matches Camera and WebCam regardless of case, and Notes is dropped.
        search.setQuery("cam", false);
        assertEquals(Arrays.asList("Camera", "WebCam"), titles());
        // An empty query brings every row back.
        search.setQuery("", false);
        assertEquals(NAMES, testApps());
    }

    @Test
    public void sortItemsReorderRows() {
        Menu menu = menu();
        int[] items = {R.id.menu_sort_by_name_dsec, R.id.menu_sort_by_name_asec, R.id.menu_sort_by_size_asec,
                R.id.menu_sort_by_size_dsec, R.id.menu_sort_by_date_asec, R.id.menu_sort_by_date_dsec};
        // Each order pairs with the item at the same index; for example, size ascending is Notes
        // (1000), WebCam (2000), Camera (3000).
        String[][] orders = {{"WebCam", "Notes", "Camera"}, {"Camera", "Notes", "WebCam"},
                {"Notes", "WebCam", "Camera"}, {"Camera", "WebCam", "Notes"},
                {"WebCam", "Camera", "Notes"}, {"Notes", "Camera", "WebCam"}};
        for (int i = 0; i < items.length; i++) {
            assertTrue(menu.performIdentifierAction(items[i], 0));
            assertEquals(Arrays.asList(orders[i]), testApps());
        }
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery("cam", false);
        assertTrue(menu.performIdentifierAction(R.id.menu_sort_by_name_dsec, 0));
        assertEquals(Arrays.asList("WebCam", "Camera"), titles());
    }

    @Test
    public void tappingRowSavesApkOnlyAfterYes() throws IOException {
        // The save goes to a folder under external storage named after the app, as
        // label_version.apk.
        File saved = new File(Environment.getExternalStorageDirectory(), "GameGuardian/Notes_1.0.apk");
        row("Notes").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button must not start a copy.
        assertFalse(saved.exists());

        row("Notes").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The copy must match the source APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "Notes.apk").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("APK saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // One log under this tag after a success, and none after the failure below, ties the log
        // to the listener path that runs only when a save succeeds.
        assertEquals(1, ShadowLog.getLogsForTag("BaseActivity").size());
    }

    @Test
    public void savingAppWhoseApkIsGoneToastsFailure() {
        // Deleting the source makes opening it throw, so saveAPK reports failure.
        assertTrue(new File(tmp.getRoot(), "WebCam.apk").delete());
        row("WebCam").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Failed to save WebCam", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").isEmpty());
    }

    @Test
    public void rowPopupStartsEachAction() {
        // Popup positions 0 to 3 are expected to be app info, share APK, share link and uninstall.
        Intent[] started = new Intent[4];
        for (int i = 0; i < 4; i++) {
            row("Camera").findViewById(R.id.optMenu).performClick();
            idle();
            // The popup's content is a ListView whose positions are the menu entries.
            ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            items.performItemClick(null, i, i);
            // getNextStartedActivity consumes the intent, so each pass records only the intent
            // from its own click.
            started[i] = shadowOf(activity).getNextStartedActivity();
        }
        Uri camera = Uri.parse("package:com.example.camera");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started[0].getAction());
        assertEquals(camera, started[0].getData());
        // The share actions go through a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent apk = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(tmp.getRoot(), "Camera.apk")), apk.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/vnd.android.package-archive", apk.getType());
        Intent link = started[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.camera", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_DELETE, started[3].getAction());
        assertEquals(camera, started[3].getData());
    }

    @Test
    public void aboutScreenButtonsAndBack() {
        // The about screen replaces the list and sits on the back stack.
        assertTrue(menu().performIdentifierAction(R.id.menu_about, 0));
        idle();
        activity.findViewById(R.id.btnContactus).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback: GameGuardian", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btnTellYourFriends).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try This App https://play.google.com/store/apps/details?id=com.TorroNia.apkextractor",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btnMoreApps).performClick();
        // BaseActivity.moreApps answers with this toast.
        assertEquals("No store page is known here", ShadowToast.getTextOfLatestToast());

        // Back pops the about transaction, so its buttons go away and the list returns.
        activity.onBackPressed();
        idle();
        assertNull(activity.findViewById(R.id.btnContactus));
        assertNotNull(activity.findViewById(R.id.list));
    }
}
