package com.zenbetix.lib.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {

    /**
     * The collapsed state is defined by this line limit; any other maxLines except
     * Integer.MAX_VALUE also counts as collapsed.
     */
    private final int COLLAPSED_MAX_LINES = 2;
    private final long animationDuration = 300; // 애니메이션 지속시간(ms)

    private ValueAnimator mAnimator; // height 애니메이션을 위한 프로퍼티
    private boolean isCollapsing; // 현재 애니메이션이 접는 동작인지 펼치는 동작인지 체크
    private AnimationCallBack callBack;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_MAX_LINES);
        initAnimator();
    }

    private void initAnimator() {
        // The -1 values are never used; toggle always sets real start and end heights before
        // starting.
        mAnimator = ValueAnimator
                .ofInt(-1, -1)
                .setDuration(animationDuration);

        // Animator 기본 설정
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // ValueAnimator가 업데이트 될때 동작하는 리스너
        mAnimator.addUpdateListener(animator -> {
            int value = (int) animator.getAnimatedValue();
            updateHeight(value);
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At start, collapsed means expanding, so the line limit is lifted first and the
                // extra lines can show while the height grows.
                if(isCollapsed()) {
                    isCollapsing = false;
                    // 펼쳐지는 동작일때 이기때문에 Max Lines 설정
                    setMaxLines(Integer.MAX_VALUE);
                } else {
                    // isCollapsing 현재 애니메이션이 접기동작인지 펼치기 동작인지 판단하기 위해 사용
                    isCollapsing = true;
                }
                if (callBack != null) {
                    callBack.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When collapsing, the limit stays unlimited until the end so text is not cut off
                // before the height shrinks.
                if (!isCollapsed() && isCollapsing) {
                    // 접는 동작일때 이기때문에 Max Lines 설정
                    setMaxLines(COLLAPSED_MAX_LINES);
                    isCollapsing = false;
                }
                // 애니메이션이 끝나고 Height을 wrap_content로 설정
                setWrapContent();
                if (callBack != null) {
                    callBack.onAnimationEnd();
                }
            }
        });

    }

    /**
     * Switches state at once with no animation and leaves the height as it is.
     */
    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        setMaxLines(COLLAPSED_MAX_LINES);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Tapping only makes sense when the text has more lines than the collapsed limit.
        setClickable(getLineCount() > COLLAPSED_MAX_LINES);
    }


    public void toggle() {
        if (mAnimator.isRunning()) {
            // Tapping mid-animation reverses from the current point; the direction flag is flipped
            // so the end handler applies the right line limit.
            animatorReverse();
        } else {
            // 시작 위치와 끝나는 위치를 필요에 맞게 지정
            int animateTo = animateTo();
            // Starts from the current height; for example, going from 40 to 120 px expands.
            int height = getHeight();

            // 시작값과 종료값 지정
            mAnimator.setIntValues(height, animateTo);

            animatorStart();
        }

    }

    private void animatorReverse() {
        isCollapsing = !isCollapsing;
        mAnimator.reverse();
    }

    private void animatorStart() {
        mAnimator.start();
    }

    // 다음 애니메이션의 종료 값을 구하기 위해 사용
    private int animateTo() {
        // collapse 상태일 경우 현재 텍스트의 height(== wrap_content 되어있으므로 expand 되었을 때의 height 값을 가진다.)
        if (isCollapsed()) {
            // Layout 의 height 와 padding 을 더해서 height 를 구한다.
            return getLayout().getHeight() + getPaddingHeight();
        } else {
            // expand 상태 일 경우 (접는 동작일때는) 접힌 상태의 마지막 라인 bottom 까지의 높이에 padding 을 더해서 height 를 구한다.
            return getLayout().getLineBottom(COLLAPSED_MAX_LINES - 1) + getLayout().getBottomPadding() + getPaddingHeight();
        }
    }

    private int getPaddingHeight() {
        return getCompoundPaddingBottom() + getCompoundPaddingTop();
    }

    // 현재 접었는지(getMaxLines() != Integer.MAX_VALUE) 확인하는 메소드
    private boolean isCollapsed() {
        // Collapsed state lives only in maxLines, so expand and collapse also change what toggle
        // does.
        return Integer.MAX_VALUE != getMaxLines();
    }

    private void updateHeight(int height) {
        // Needs layout params, so this only works once the view has been added to a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    private void setWrapContent() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);
    }

    public void setAnimationCallBack(AnimationCallBack callBack) {
        this.callBack = callBack;
    }

    interface AnimationCallBack {
        void onAnimationStart();
        void onAnimationEnd();
    }
}
