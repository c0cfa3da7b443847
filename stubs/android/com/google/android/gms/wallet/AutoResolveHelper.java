/*
 * Stand-in for the Google Pay Wallet API (not served by the registry): resolveTask would show the
 * wallet's payment sheet and answer in onActivityResult; with no wallet here it only keeps the request.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    /** The last request handed over, with its request code. */
    public static Task<?> lastTask;
    public static int lastRequestCode;

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        lastTask = task;
        lastRequestCode = requestCode;
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra(EXTRA_STATUS);
    }
}
