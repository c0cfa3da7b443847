/*
 * Stand-in for HTextView's FadeTextView (not served by the registry): a TextView whose animateText
 * shows the new text, faded in.
 */
package com.hanks.htextview.fade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FadeTextView extends AppCompatTextView {
    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
        setAlpha(0f);
        animate().alpha(1f).setDuration(500).start();
    }
}
