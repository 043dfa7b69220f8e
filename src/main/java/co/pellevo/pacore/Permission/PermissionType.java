/*
 * Maps each kind of permission that PermissionHelper can request to its manifest name. STORAGE,
 * for writing external storage, is the only constant.
 */
package co.pellevo.pacore.Permission;

import android.Manifest;

public enum PermissionType {
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    final String permission;

    PermissionType(String permission) {
        this.permission = permission;
    }
}
