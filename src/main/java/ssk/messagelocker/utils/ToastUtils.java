/*
 * Shows short toasts from anywhere through one static application context, which must be set by
 * init first.
 */
package ssk.messagelocker.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;

    /** Keeps the application context that showToast uses. */
    public static void init(Context context) {
        // Keeps the application context rather than the caller's.
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showToast(String text) {
        // Relies on init having run; before that, context is null.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
