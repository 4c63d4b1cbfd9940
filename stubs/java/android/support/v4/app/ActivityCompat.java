// Stand-in for the Android support library's ActivityCompat (not served by any registry): a plain
// stand-in that hands permission calls on to the framework's Activity.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    /**
     * Below API 23 this stub does nothing, while the support library reports a result to an
     * OnRequestPermissionsResultCallback activity.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Before API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
