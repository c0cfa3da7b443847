/*
 * A compound view that shows text either as a two-line preview ending in a gray "read more" label,
 * or in full ending in a clickable "read less" label, with more-info and share buttons shown only
 * in the full form. setContent applies colors, texts and the starting state. Tapping the preview
 * calls expand and the read-less span calls collapse; both hide every child and toggle the
 * animated text view. State flips only when that animation ends, which also reveals the views for
 * the new state and notifies the listener. setContent clears the listener, so setReadMoreListener
 * has to be called again after each setContent.
 */
package com.zenbetix.lib.ui.customview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenbetix.lib.R
import com.google.android.material.button.MaterialButton

class ReadMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class State {
        EXPANDED, COLLAPSED
    }

    interface ReadMoreListener {
        fun onClickMoreInfoBtn()
        fun onClickShareBtn()
        fun onStateChange(state: State)
        fun onMeasureFinish(collapseTextWithoutReadMore: String)
    }

    /**
     * Inflating with this as root attaches the layout here, so the findViewById calls below run
     * against the inflated children.
     */
    private val view: View = inflate(context, R.layout.read_more_textview, this)
    private val textviewAnimation: ExpandableTextView = view.findViewById(R.id.text_animation)
    private val textviewExpand: TextView = view.findViewById(R.id.text_expand)
    private val textviewCollapse: CollapseTextView = view.findViewById(R.id.text_collapse)
    private val btnMoreInfo: MaterialButton = view.findViewById(R.id.read_more_more_info)
    private val btnShare: LinearLayout = view.findViewById(R.id.read_more_share)

    private val readMoreText: String = context.getString(R.string.read_more)
    private val readLessText: String = context.getString(R.string.read_less)
    private val readMoreColor = ContextCompat.getColor(context, android.R.color.darker_gray)

    /**
     * Readable from outside but changed only by setContent and the animation-end callback, so
     * during a toggle it still holds the state from before the animation.
     */
    var state = State.COLLAPSED
        private set

    private var readMoreListener: ReadMoreListener? = null

    private val isExpanded get() = (state == State.EXPANDED)
    private val isCollapsed get() = (state == State.COLLAPSED)

    init {
        textviewExpand.movementMethod = LinkMovementMethod.getInstance()

        textviewAnimation.setAnimationCallBack(object : ExpandableTextView.AnimationCallBack {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                // Because state is updated only here, it still holds the pre-toggle value, so
                // COLLAPSED at this point means an expansion has just completed.
                if (isCollapsed) { // finished expanding ---> set Expanded
                    textviewExpand.visibility = View.VISIBLE
                    btnMoreInfo.visibility = View.VISIBLE
                    btnShare.visibility = View.VISIBLE
                    state = State.EXPANDED
                    this@ReadMoreTextView.readMoreListener?.onStateChange(state)
                } else {
                    // Only the preview is revealed; collapse() already left the full text and both
                    // buttons GONE.
                    textviewCollapse.visibility = View.VISIBLE
                    state = State.COLLAPSED
                    this@ReadMoreTextView.readMoreListener?.onStateChange(state)
                }
            }
        })

        textviewCollapse.setMeasureListener(object : CollapseTextView.MeasureListener {
            override fun onFinishMeasure(original: CharSequence, collapseTextWithoutReadMore: String) {
                this@ReadMoreTextView.readMoreListener?.onMeasureFinish(collapseTextWithoutReadMore)
                // With expand = true, setContent leaves the preview VISIBLE so it can be measured;
                // once measuring ends it is hidden so only the full text shows.
                if (isExpanded) {
                    textviewCollapse.visibility = View.GONE
                }
            }

            override fun onSkipMeasure(original: CharSequence) {
            }
        })

        textviewCollapse.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ReadMoreTextView.expand()
            }
        })

        btnMoreInfo.setOnClickListener {
            this@ReadMoreTextView.readMoreListener?.onClickMoreInfoBtn()
        }

        btnShare.setOnClickListener {
            this@ReadMoreTextView.readMoreListener?.onClickShareBtn()
        }
    }

    /**
     * For fullText of length 0 or 1, e.g. "" or "A", the text is shown as-is with both buttons and
     * no read-less link. The listener is cleared and state is left unchanged.
     */
    fun setContent(collapseText: String, fullText: String, expand: Boolean = false, colorOfText: Int, colorOfButton: Int) {
        btnMoreInfo.setBackgroundColor(colorOfButton)
        textviewAnimation.setLinkTextColor(colorOfText)
        textviewExpand.setLinkTextColor(colorOfText)
        textviewCollapse.setLinkTextColor(colorOfText)

        if (fullText.length <= 1) {
            textviewCollapse.visibility = View.GONE
            textviewExpand.visibility = View.VISIBLE
            btnMoreInfo.visibility = View.VISIBLE
            btnShare.visibility = View.VISIBLE
            textviewAnimation.text = fullText
            textviewExpand.text = fullText
            textviewCollapse.text = fullText
            readMoreListener = null

            textviewCollapse.resetTextParam()
            return
        }

        if (expand) {
            state = State.EXPANDED
            textviewAnimation.expand()
            textviewCollapse.visibility = View.VISIBLE
            textviewExpand.visibility = View.VISIBLE
            btnMoreInfo.visibility = View.VISIBLE
            btnShare.visibility = View.VISIBLE
        } else {
            state = State.COLLAPSED
            textviewAnimation.collapse()
            textviewCollapse.visibility = View.VISIBLE
            textviewExpand.visibility = View.GONE
            btnMoreInfo.visibility = View.GONE
            btnShare.visibility = View.GONE
        }


        // The animated view always holds the plain full text, while the expanded view holds the
        // version ending in the read-less link.
        textviewAnimation.text = fullText
        textviewExpand.text = generateContentWithClickableReadLess(fullText)
        readMoreListener = null

        textviewCollapse.resetTextParam()

        // For an empty collapseText, the CollapseTextView fits fullText into two lines plus the
        // read-more label and reports the result through onFinishMeasure.
        if (collapseText.isEmpty()) { // need calculate collapse text, from full text
            textviewCollapse.text = fullText
            textviewCollapse.notifyMeasure(readMoreMaxLine = 2, readMoreText = readMoreText, readMoreColor = readMoreColor)
        } else { // no need to calculate collapse text, from content
            val collapseTextHasReadMore = SpannableStringBuilder()
            collapseTextHasReadMore.append(collapseText)
            val colorSpan = ForegroundColorSpan(readMoreColor)
            // The gray span starts at the space before "..." and covers the whole suffix; e.g.
            // collapseText "Hello" gives start 5.
            val start = collapseTextHasReadMore.length
            collapseTextHasReadMore.append(" ...$readMoreText")
            val end = collapseTextHasReadMore.length
            collapseTextHasReadMore.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textviewCollapse.text = SpannedString(collapseTextHasReadMore)
            if (isExpanded) { //skip onMeasure --> need hide textview that onMeasure skipped
                textviewCollapse.visibility = View.GONE
            }
        }
    }

    /**
     * Any call throws; taps are handled by the child views and reported through ReadMoreListener
     * instead.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        throw UnsupportedOperationException("You can not use OnClickListener in ReadMoreTextView")
    }

    fun setReadMoreListener(readMoreListener: ReadMoreListener) {
        this.readMoreListener = readMoreListener
    }

    /**
     * Leaving out super in updateDrawState keeps ClickableSpan from applying the link color and
     * underline, so the gray ForegroundColorSpan stays visible.
     */
    private val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            this@ReadMoreTextView.collapse()
        }

        override fun updateDrawState(ds: TextPaint) {
            // DO NOT call super
        }
    }

    /**
     * With content "Hi" and a 9-character readLessText, the result has 15 characters. The color
     * span runs from 3 to 15, skipping the leading space, and the click span runs from 6 to 15,
     * covering only the label.
     */
    private fun generateContentWithClickableReadLess(content: String): SpannableString {
        val endOfText = " ...$readLessText"
        val contentSpannable = SpannableString.valueOf(SpannableStringBuilder(content).append(endOfText))
        val colorSpan = ForegroundColorSpan(readMoreColor)
        contentSpannable.setSpan(colorSpan, contentSpannable.length - (endOfText.length - 1), contentSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpannable.setSpan(clickableSpan, contentSpannable.length - readLessText.length, contentSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return contentSpannable
    }

    /**
     * Called from the read-less span. Every child is hidden so only the animating view shows until
     * onAnimationEnd sets COLLAPSED.
     */
    private fun collapse() {
        if (isCollapsed) {
            return
        }
        textviewCollapse.visibility = View.GONE
        textviewExpand.visibility = View.GONE
        btnMoreInfo.visibility = View.GONE
        btnShare.visibility = View.GONE
        textviewAnimation.toggle() // will call onAnimationEnd in listener
    }

    /**
     * Called when the preview is tapped. It mirrors collapse(), and state becomes EXPANDED only
     * once the animation ends.
     */
    private fun expand() {
        if (isExpanded) {
            return
        }
        textviewCollapse.visibility = View.GONE
        textviewExpand.visibility = View.GONE
        btnMoreInfo.visibility = View.GONE
        btnShare.visibility = View.GONE
        textviewAnimation.toggle() // will call onAnimationEnd in listener
    }
}
