/* Stand-in for the permissions library's PermissionHandler (not served by the registry). */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }

    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }
}
