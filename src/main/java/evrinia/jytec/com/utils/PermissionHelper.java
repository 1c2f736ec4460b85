package evrinia.jytec.com.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. request() calls onSuccess at once when all are granted; otherwise it asks
 * the system, whose answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {

    public interface OnPermissionRequestListener {
        void onSuccess();

        void onFail(List<String> granteds, List<String> denieds);
    }

    /**
     * True when the user has turned one of the permissions down before.
     */
    public boolean shouldShowRequestPermissionRational(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        }
        return false;
    }

    public void request(Activity activity, String[] permissions, int requestCode, OnPermissionRequestListener listener) {
        List<String> granteds = new ArrayList<>();
        List<String> denieds = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granteds.add(permission);
            } else {
                denieds.add(permission);
            }
        }
        if (denieds.isEmpty()) {
            listener.onSuccess();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 a permission is granted at install or never: there is nothing to ask.
            listener.onFail(granteds, denieds);
        } else {
            ActivityCompat.requestPermissions(activity, denieds.toArray(new String[0]), requestCode);
        }
    }
}
