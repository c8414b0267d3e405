/*
 * Small working replacement for the runtime-permission helper the app calls under
 * com.permission.core (an AndPermission 1.0.x style API: the app's com.d.a and
 * com.runtime.permission calls were the same API and now point here; no registry serves a
 * library with this API). It checks the permissions, asks the system for the missing ones, shows
 * the caller's rationale first when the system says so, and calls the activity's
 * {@link OnPermissionGranted} / {@link OnPermissionDenied} methods of the request code.
 */
package com.permission.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private PermissionCallback rationale;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper permissions(String[] permissions) {
        return permission(permissions);
    }

    public PermissionHelper rationale(PermissionCallback rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionHelper callback(PermissionCallback callback) {
        return rationale(callback);
    }

    /**
     * All granted already: the granted methods run now. Otherwise the missing permissions are
     * asked for, after the rationale if the system wants one shown; the answer comes back through
     * the activity's onRequestPermissionsResult to {@link #onRequestPermissionsResult}.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callAnnotated(activity, requestCode, OnPermissionGranted.class);
            return;
        }
        final String[] asked = missing.toArray(new String[0]);
        final int code = requestCode;
        boolean showRationale = false;
        for (String permission : asked) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (rationale != null && showRationale) {
            rationale.showRationale(code, new PermissionRequest() {
                @Override
                public void resume() {
                    ActivityCompat.requestPermissions(activity, asked, code);
                }

                @Override
                public void cancel() {
                    callAnnotated(activity, code, OnPermissionDenied.class);
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, asked, code);
        }
    }

    public void send() {
        request();
    }

    /**
     * Calls the granted methods of the request code when every permission was granted, the
     * denied methods otherwise (an empty result means the request was interrupted).
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callAnnotated(activity, requestCode, granted ? OnPermissionGranted.class : OnPermissionDenied.class);
    }

    private static void callAnnotated(Activity activity, int requestCode, Class<? extends Annotation> type) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null || codeOf(annotation) != requestCode || method.getParameterTypes().length != 0) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    method.invoke(activity);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new IllegalStateException(cause);
                }
            }
        }
    }

    private static int codeOf(Annotation annotation) {
        return annotation instanceof OnPermissionGranted
                ? ((OnPermissionGranted) annotation).value()
                : ((OnPermissionDenied) annotation).value();
    }
}
