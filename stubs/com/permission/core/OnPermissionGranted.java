/*
 * Part of the small working replacement for the runtime-permission helper the app calls under
 * com.permission.core (an AndPermission 1.0.x style API; no registry serves one with this API).
 * Marks the method PermissionHelper calls when the permissions of a request code are granted.
 */
package com.permission.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    int value();
}
