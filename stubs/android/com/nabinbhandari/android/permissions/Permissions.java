/*
 * Stand-in for the permissions library (not served by the registry): check calls onGranted when every
 * permission is granted; otherwise it asks the system for the missing ones and reports them denied
 * for this call (the caller asks again once they are granted).
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class Permissions {
    private static final int REQUEST_CODE = 6739;

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        handler.onDenied(context, missing);
    }

    public static class Options {
        String rationaleDialogTitle;
        String settingsDialogTitle;
        String settingsDialogMessage;
        String settingsText;

        public Options setRationaleDialogTitle(String title) { rationaleDialogTitle = title; return this; }
        public Options setSettingsDialogTitle(String title) { settingsDialogTitle = title; return this; }
        public Options setSettingsDialogMessage(String message) { settingsDialogMessage = message; return this; }
        public Options setSettingsText(String text) { settingsText = text; return this; }
    }
}
