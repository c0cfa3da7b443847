/* Stand-in for code-scanner's DecodeCallback (not served by the registry). */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
