/* Stand-in for code-scanner's AutoFocusMode (not served by the registry). */
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE, CONTINUOUS
}
