/*
 * Runs MoreAppsActivity in a Robolectric environment from a command line and prints its menu, ad
 * area and list rows. It also supplies helpers that the tests call. install adds fake packages,
 * launch opens the manifest's launcher activity and waits until the list has loaded, and rows
 * turns the adapter's views into text.
 */
package ssk.messagelocker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import ssk.messagelocker.ui.activity.MoreAppsActivity;

/**
 * Starts the app on Robolectric: installs the packages named on the command line as launchable
 * apps, each labelled with the last part of its name, opens the launcher activity and prints what
 * it shows. Not a test: the test run leaves it out; its helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // Robolectric loads the test in a class loader of its own: the names go by a property.
        System.setProperty("startapp.packages", String.join(" ", args));
        // Runs start as a JUnit test so that Robolectric sets up the Android environment. Any
        // failure trace goes to stderr, and the exit code is 1.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        String packageNames = System.getProperty("startapp.packages", "");
        // The isEmpty check is needed because "".split(" ") yields one empty string, which would
        // install a package named "".
        for (String packageName : packageNames.isEmpty() ? new String[0] : packageNames.split(" ")) {
            install(packageName, true);
        }
        MoreAppsActivity activity = launch();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu item: " + menu.getItem(i).getTitle());
        }
        boolean adShows = activity.findViewById(R.id.adlayout).getVisibility() == View.VISIBLE;
        System.out.println("ad area: " + (adShows ? "shows" : "INVISIBLE"));
        rows(activity).forEach(System.out::println);
    }

    /** Installs a package labelled with the last part of its name, with a launcher entry or not. */
    public static void install(String packageName, boolean launchable) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // The label is the text after the last dot: "com.example.mail" gives "mail". A name
        // without a dot gives lastIndexOf -1 plus 1, which is 0, so the whole name is kept.
        packageInfo.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).installPackage(packageInfo);
        // A launchable package gets an activity "<package>.Main" with a MAIN/LAUNCHER filter, so
        // launcher queries find it. A package without one is installed but not found by those
        // queries.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(packageManager).addActivityIfNotPresent(main);
            shadowOf(packageManager).addIntentFilterForActivity(main, filter);
        }
    }

    /** Opens the manifest's launcher activity and lets its list load. */
    public static MoreAppsActivity launch() {
        // AsyncTasks then run on the calling thread, so background loading finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            // asSubclass throws ClassCastException if the launcher activity is not a
            // MoreAppsActivity.
            Class<? extends MoreAppsActivity> launcher = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(MoreAppsActivity.class);
            // setup takes the activity through create, start, resume and visible, as a real launch
            // would.
            MoreAppsActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Runs tasks already posted to the main looper, so adapter updates are done before the
            // activity is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each list row as drawn: "header: <text>", or "[x] <label> <package>" with the box's state. */
    public static List<String> rows(MoreAppsActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, list);
            CheckBox box = row.findViewById(R.id.iv_lock);
            // Header rows have no iv_lock box, which is how they are told apart from app rows.
            if (box == null) {
                rows.add("header: " + ((TextView) row.findViewById(R.id.txt_headerName)).getText());
            } else {
                rows.add((box.isChecked() ? "[x] " : "[ ] ")
                        + ((TextView) row.findViewById(R.id.app_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.app_paackage)).getText());
            }
        }
        return rows;
    }
}
