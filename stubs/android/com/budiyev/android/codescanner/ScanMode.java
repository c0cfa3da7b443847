/* Stand-in for code-scanner's ScanMode (not served by the registry). */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE, CONTINUOUS, PREVIEW
}
