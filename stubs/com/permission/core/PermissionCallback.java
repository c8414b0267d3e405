/*
 * Part of the small working replacement for the runtime-permission helper the app calls under
 * com.permission.core (an AndPermission 1.0.x style API; no registry serves one with this API).
 * Told when the system says the user should first be shown why the permission is needed.
 */
package com.permission.core;

public interface PermissionCallback {
    /**
     * The request waits: {@link PermissionRequest#resume()} asks the system again,
     * {@link PermissionRequest#cancel()} gives up and calls the denied methods.
     */
    void showRationale(int requestCode, PermissionRequest request);
}
