/*
 * Drives MoreAppsActivity under Robolectric through StartApp's helpers. Each test installs fake
 * packages, launches the activity and reads the list back as text rows such as "[ ] mail
 * com.example.mail". Taps go through the ListView's own click path. Results are checked against
 * the rows, the CommLockInfo rows the DAO stores and the latest toast. Packages without a launcher
 * entry are expected to stay out of the list, and locked apps are expected to appear under the
 * "Selected Apps" header.
 */
package ssk.messagelocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ssk.messagelocker.data.CommLockInfo;
import ssk.messagelocker.ui.activity.MoreAppsActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
    /**
     * An unchecked box, then the label that StartApp.install derives from the last part of the
     * name, then the package.
     */
    private static final String MAIL = "[ ] mail com.example.mail";

    /** Taps a list row as a user would and returns the row's view. */
    private static View tap(MoreAppsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // The same view is passed to performItemClick, so a click handler that updates the view it
        // receives changes the returned row.
        View row = list.getAdapter().getView(position, null, list);
        // The position doubles as the row id.
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void opensWithActionBarAdAndBothSections() {
        StartApp.install("com.example.mail", true);
        // Installed without a launcher entry, so it is expected to appear in neither section.
        StartApp.install("com.example.service", false);
        MoreAppsActivity activity = StartApp.launch();

        List<String> rows = StartApp.rows(activity);
        // Both headers come first, so the Selected Apps header shows even when that section is
        // empty.
        assertEquals(Arrays.asList("header: Selected Apps", "header: All Apps"), rows.subList(0, 2));
        assertTrue(rows.contains(MAIL));
        assertFalse(rows.toString().contains("com.example.service"));
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("OK", menu.findItem(R.id.more_ok).getTitle());
        LinearLayout adLayout = activity.findViewById(R.id.adlayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void withNoNetworkTheAdAreaIsInvisible() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the ad layout is expected to be invisible and to have no AdView
        // added.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LinearLayout adLayout = StartApp.launch().findViewById(R.id.adlayout);
        assertEquals(View.INVISIBLE, adLayout.getVisibility());
        assertEquals(0, adLayout.getChildCount());
    }

    @Test
    public void tapLocksAnAppAndTapAgainUnlocksIt() {
        StartApp.install("com.example.mail", true);
        MoreAppsActivity activity = StartApp.launch();
        int position = StartApp.rows(activity).indexOf(MAIL);

        View row = tap(activity, position);
        // The first tap stores one row with isLocked true and shows the "added" toast.
        List<CommLockInfo> stored = activity.getCommLockInfoDaoInstance().loadAll();
        assertEquals(1, stored.size());
        assertEquals("com.example.mail", stored.get(0).getPackageName());
        assertTrue(stored.get(0).getIsLocked());
        assertTrue(((CheckBox) row.findViewById(R.id.iv_lock)).isChecked());
        assertEquals("mail is added", ShadowToast.getTextOfLatestToast());

        row = tap(activity, position);
        // The second tap deletes the row instead of storing isLocked false.
        assertTrue(activity.getCommLockInfoDaoInstance().loadAll().isEmpty());
        assertFalse(((CheckBox) row.findViewById(R.id.iv_lock)).isChecked());
        assertEquals("mail is removed", ShadowToast.getTextOfLatestToast());
        // After unlocking, the row stays at the same position and is unchecked again.
        assertEquals(MAIL, StartApp.rows(activity).get(position));
    }

    @Test
    public void lockedAppsStayUnderSelectedAppsWhenOpenedAgain() {
        StartApp.install("com.example.mail", true);
        StartApp.install("com.example.chat", true);
        MoreAppsActivity first = StartApp.launch();
        tap(first, StartApp.rows(first).indexOf(MAIL));
        tap(first, StartApp.rows(first).indexOf("[ ] chat com.example.chat"));

        // A second launch in the same test reopens the database that the first launch wrote to.
        MoreAppsActivity again = StartApp.launch();
        List<String> rows = StartApp.rows(again);
        assertEquals(Arrays.asList("header: Selected Apps", "[x] mail com.example.mail",
                "[x] chat com.example.chat", "header: All Apps"), rows.subList(0, 4));
        // Locked apps are not listed again under All Apps.
        assertFalse(rows.subList(4, rows.size()).toString().contains("com.example."));
        // The activity is expected to cache one DAO rather than build a new one per call.
        assertSame(again.getCommLockInfoDaoInstance(), again.getCommLockInfoDaoInstance());
        assertEquals(2, again.getCommLockInfoDaoInstance().loadAll().size());
    }

    @Test
    public void aLockedAppNoLongerInstalledIsSkipped() {
        StartApp.install("com.example.mail", true);
        StartApp.install("com.example.gone", true);
        MoreAppsActivity first = StartApp.launch();
        tap(first, StartApp.rows(first).indexOf(MAIL));
        tap(first, StartApp.rows(first).indexOf("[ ] gone com.example.gone"));
        // The package is removed after its lock was stored, so its database row remains but the
        // list must skip it.
        shadowOf(first.getPackageManager()).deletePackage("com.example.gone");

        List<String> rows = StartApp.rows(StartApp.launch());
        assertEquals(Arrays.asList("header: Selected Apps", "[x] mail com.example.mail", "header: All Apps"),
                rows.subList(0, 3));
        assertFalse(rows.toString().contains("com.example.gone"));
    }

    @Test
    public void tapsOnHeadersChangeNothing() {
        StartApp.install("com.example.mail", true);
        MoreAppsActivity activity = StartApp.launch();
        List<String> before = StartApp.rows(activity);
        // Position 0 is the Selected Apps header.
        tap(activity, 0);
        tap(activity, before.indexOf("header: All Apps"));
        assertEquals(before, StartApp.rows(activity));
        assertTrue(activity.getCommLockInfoDaoInstance().loadAll().isEmpty());
        // Tapping a header is expected to show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void okAndHomeBothCloseTheScreen() {
        MoreAppsActivity byOk = StartApp.launch();
        // Returns true because the OK item is handled.
        assertTrue(byOk.onOptionsItemSelected(new RoboMenuItem(R.id.more_ok)));
        assertTrue(byOk.isFinishing());
        MoreAppsActivity byHome = StartApp.launch();
        byHome.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(byHome.isFinishing());
    }

    @Test
    public void asksOnlyForPermissionsNotYetGranted() {
        // Every permission except CAMERA is granted, so the request is expected to list CAMERA
        // alone.
        String[] granted = {Manifest.permission.VIBRATE, Manifest.permission.GET_TASKS,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.RECEIVE_BOOT_COMPLETED};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        ShadowActivity.PermissionsRequest request = shadowOf(StartApp.launch()).getLastRequestedPermission();
        assertEquals(MoreAppsActivity.REQUEST_CODE_FOR_CALL, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once all permissions are granted, no request is expected.
        assertNull(shadowOf(StartApp.launch()).getLastRequestedPermission());
    }
}
