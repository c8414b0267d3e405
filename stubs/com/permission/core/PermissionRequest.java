/*
 * Part of the small working replacement for the runtime-permission helper the app calls under
 * com.permission.core (an AndPermission 1.0.x style API; no registry serves one with this API).
 * A permission request held back while a rationale is shown.
 */
package com.permission.core;

public interface PermissionRequest {
    /** Asks the system for the permissions. */
    void resume();

    /** Gives up: the {@link OnPermissionDenied} methods of the request code are called. */
    void cancel();
}
