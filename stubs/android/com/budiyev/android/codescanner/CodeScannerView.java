/*
 * Stand-in for code-scanner's CodeScannerView (not served by the registry): the frame the camera
 * preview would fill; here no camera is drawn.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
