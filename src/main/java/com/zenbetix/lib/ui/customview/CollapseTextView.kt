/*
 * Shortens a text view's content to a line limit and ends it with a colored " ..." plus read-more
 * label. notifyMeasure waits until layout is done, then posts measureReadMore, which reads the
 * layout's visible line ends, asks getAdjustCutCount how many characters to drop so the label fits
 * in the view's width, and replaces the text with the spanned result. A non-empty originalText
 * makes later measures skip until resetTextParam clears it. The listener hears either the finished
 * cut or the skip.
 */
package com.zenbetix.lib.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

class CollapseTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * onFinishMeasure receives the full text and the kept part without the label; onSkipMeasure
     * receives the current text.
     */
    interface MeasureListener {
        fun onFinishMeasure(original: CharSequence, collapseTextWithoutReadMore: String)
        fun onSkipMeasure(original: CharSequence)
    }

    private var listener: MeasureListener? = null

    /**
     * Keeps the last positive limit given; zero or negative limits leave it unchanged.
     */
    private var _readMoreMaxLine = DEFAULT_MAX_LINE
    private var originalText: CharSequence = ""

    private var collapseText: CharSequence = ""

    fun notifyMeasure(readMoreMaxLine: Int,  readMoreText: String, readMoreColor: Int) {
        // lineCount and layout are only usable after layout with none pending, so otherwise
        // measuring waits for the next layout change.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            post {
                measureReadMore(readMoreMaxLine, readMoreText, readMoreColor)
            }
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself so each notifyMeasure call measures once.
                    view.removeOnLayoutChangeListener(this)
                    post {
                        measureReadMore(readMoreMaxLine, readMoreText, readMoreColor)
                    }
                }
            })
        }
    }

    /**
     * Clearing originalText is what lets needSkipSetupReadMore allow the next measure.
     */
    fun resetTextParam() {
        originalText = ""
        collapseText = ""
    }

    @SuppressLint("DrawAllocation")
    internal fun measureReadMore(readMoreMaxLine: Int, readMoreText: String, readMoreColor: Int) {
        if (needSkipSetupReadMore()) {
            listener?.onSkipMeasure(text)
            return
        }

        if (readMoreMaxLine > 0) {
            _readMoreMaxLine = readMoreMaxLine
        }

        originalText = text
        val appendReadMore = " ..." + readMoreText
        // With limit 2 and 5 lines, the line index is min(2, 5) - 1 = 1, so the cut starts from
        // the second line's visible end.
        val cutLineIndex =
            if (lineCount > 1) layout.getLineVisibleEnd(minOf(_readMoreMaxLine, lineCount) - 1) else layout.getLineVisibleEnd(0)

        // If that end is 40 and 6 characters must go, cutIndex is 33 and the first 34 characters
        // are kept.
        val adjustCutCount = getAdjustCutCount(appendReadMore)

        // Need -1 because the last character not include in getLineVisibleEnd()
        val cutIndex = cutLineIndex - 1 - adjustCutCount

        // Collapse text without readMore
        val collapseTextWithoutReadMore = originalText.subSequence(0, cutIndex + 1).toString()

        val spanBuilder = SpannableStringBuilder().append(collapseTextWithoutReadMore)

        // Readmore actual text
        val color = ForegroundColorSpan(readMoreColor)
        spanBuilder.append(appendReadMore, color, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Collapse text with readMore
        collapseText = SpannedString(spanBuilder)

        setText(collapseText)

        listener?.onFinishMeasure(originalText, collapseTextWithoutReadMore)
    }

    // Skip when hidden, when there is no text, or when the text was already measured
    private fun needSkipSetupReadMore(): Boolean {
        return visibility == View.INVISIBLE || text == null || text.isEmpty() || originalText.isNotEmpty()
    }

    @SuppressLint("DrawAllocation")
    private fun getAdjustCutCount(appendReadMore: String): Int {
        val subText = if (lineCount > 1) {
            // subText is the last kept line, lastLine: the limit's last line, or the text's when it
            // has fewer. It starts one past the end of the line before (at 0 for the first line).
            val lastLine = minOf(_readMoreMaxLine, lineCount) - 1
            val startIndex = if (lastLine > 0) layout.getLineVisibleEnd(lastLine - 1) + 1 else 0
            val endIndex = layout.getLineVisibleEnd(lastLine)

            text.subSequence(startIndex, endIndex).toString()
        } else {
            text.toString()
        }

        val bounds = Rect()

        getPaint().getTextBounds(subText, 0, subText.length, bounds)

        // Starting at -1 makes the first pass test the whole last line with nothing dropped.
        var cutCount = -1

        // Drop characters from the last line until it fits together with the read-more text
        do {
            cutCount += 1

            val updateSubText = subText.substring(0, subText.length - cutCount)
            val prepareText = updateSubText + appendReadMore

            // Each pass drops one more trailing character until the line plus label is no wider
            // than the view.
            getPaint().getTextBounds(prepareText, 0, prepareText.length, bounds)
            val actualWidth = bounds.width()
        } while (actualWidth > width)

        return cutCount
    }

    fun setMeasureListener(listener: MeasureListener) {
        this.listener = listener
    }

    companion object {
        const val DEFAULT_MAX_LINE = 2
    }
}
