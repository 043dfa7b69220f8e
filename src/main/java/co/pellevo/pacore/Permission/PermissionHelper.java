package co.pellevo.pacore.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runs a callback that needs a permission: at once when it is granted, else after asking, once the
 * user grants it. A refusal drops the callback.
 */
public class PermissionHelper {

    public interface PermissionAffirmativeCallback {
        void onPermissionConfirmed();
    }

    /**
     * The code requestPermissions sends, and the only one onRequestPermissionsResult reacts to.
     */
    static final int REQUEST_CODE = 7;
    /**
     * Only one callback waits at a time; a second request before the answer replaces the first.
     */
    private static PermissionAffirmativeCallback waiting;

    public static void permissionHelper(PermissionType type, Activity activity, PermissionAffirmativeCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, type.permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionConfirmed();
        } else {
            waiting = callback;
            ActivityCompat.requestPermissions(activity, new String[]{type.permission}, REQUEST_CODE);
        }
    }

    /** Called with the user's answer to the request that permissionHelper made. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionAffirmativeCallback callback = waiting;
        // Cleared before it runs, so each request runs its callback at most once, and a refusal
        // drops it.
        waiting = null;
        // An interrupted request comes back with no results. Only the first result is checked
        // because only one permission is asked.
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionConfirmed();
        }
    }
}
