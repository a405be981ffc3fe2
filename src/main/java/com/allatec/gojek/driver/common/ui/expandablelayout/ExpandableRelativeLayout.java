/*
 * A RelativeLayout that collapses and expands along one axis by animating its own layout height or
 * width. A measure pass sums the children's sizes into running totals, and the last total becomes
 * the full content size. While the layout is not yet marked measured, that pass sets the size to
 * the content size or to the collapsed size, depending on expanded. Every animation is built by
 * createAnimator, which writes each frame into the layout params and requests layout. The
 * animating flag drops new animation calls while one is running. setExpanded, reset and a restored
 * state all take effect on the next measure pass.
 */
package com.allatec.gojek.driver.common.ui.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.edmodo.rangebar.RangeBar;
import com.allatec.gojek.driver.R;

import java.util.ArrayList;

public class ExpandableRelativeLayout extends RelativeLayout {

    /**
     * Any other orientation value is treated as horizontal, so width is used instead of height.
     */
    private static final int VERTICAL = 1;

    /**
     * State restored from a saved instance, waiting to be applied by the next unmeasured onMeasure
     * pass and then cleared.
     */
    public ExpandableSavedState savedState;
    public int duration;
    public boolean expanded;
    public int orientation;
    /**
     * Index into cumulativeSizes to animate to on the first measure; the default Integer.MAX_VALUE
     * keeps the size check in onMeasure from ever passing.
     */
    public int openPositionIndex;
    public int closePositionIndex;
    public TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * Collapsed size in pixels, used when expanded is false and as the threshold that decides
     * expanded after an animation.
     */
    public int closePosition = 0;
    public int contentSize = 0;
    public boolean measured = false;
    public boolean sizeCalculated = false;
    public boolean animating = false;
    /**
     * Running totals of child sizes plus margins along the orientation. For example, heights 40
     * and 60, each with 5 px top and bottom margins, give [50, 120].
     */
    public ArrayList cumulativeSizes = new ArrayList<>();
    private RangeBar.if_ listener;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.expandableLayout,
                defStyleAttr, 0);

        // Attributes are read by their position in the expandableLayout styleable, and the indexes
        // 0 to 5 must match its declared order. Defaults are 300 ms, collapsed, vertical, with
        // open and close positions disabled.
        duration = a.getInteger(0, 300);
        expanded = a.getBoolean(1, false);
        orientation = a.getInteger(4, VERTICAL);
        openPositionIndex = a.getInteger(2, Integer.MAX_VALUE);
        closePositionIndex = a.getInteger(3, Integer.MIN_VALUE);

        TimeInterpolator interpolator;
        // Default 8 selects linear, and any value outside 0 to 10 also falls back to linear.
        switch (a.getInteger(5, 8)) {
            case 0:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new AnticipateInterpolator();
                break;
            case 3:
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case 4:
                interpolator = new BounceInterpolator();
                break;
            case 5:
                interpolator = new DecelerateInterpolator();
                break;
            case 6:
                interpolator = new FastOutLinearInInterpolator();
                break;
            case 7:
                interpolator = new FastOutSlowInInterpolator();
                break;
            case 8:
                interpolator = new LinearInterpolator();
                break;
            case 9:
                interpolator = new LinearOutSlowInInterpolator();
                break;
            case 10:
                interpolator = new OvershootInterpolator();
                break;
            default:
                interpolator = new LinearInterpolator();
                break;
        }

        this.interpolator = interpolator;

        a.recycle();
    }

    public void setDuration(int duration) {
        if (duration < 0) {
            // This rejects bad input here rather than when the animator is built, since
            // ValueAnimator also refuses negative durations.
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }
        this.duration = duration;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Clearing measured makes the next onMeasure apply the content size or closePosition
        // directly, with no animation.
        measured = false;
        requestLayout();
    }

    public void setClosePosition(int position) {
        closePosition = position;
    }

    public void setClosePositionIndex(int position) {
        // Valid only after a measure pass has filled cumulativeSizes; the index must be in 0 to
        // size-1. With [50, 120], index 0 sets closePosition to 50.
        if (position < 0 || cumulativeSizes.size() <= position) {
            throw new IllegalArgumentException("There aren't the view having this index.");
        }

        this.closePosition = (int) cumulativeSizes.get(position);
    }

    public void setInterpolator(@NonNull TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setListener(@NonNull RangeBar.if_ listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes are cached: they are recomputed only while contentSize is still 0, so empty or
        // zero-size content is measured again on the next pass. Children added later are not
        // counted until reset.
        if (!sizeCalculated) {
            // Calculate the content size
            cumulativeSizes.clear();
            for (int i = 0; i < this.getChildCount(); i++) {
                View l = this.getChildAt(i);
                LayoutParams p = (LayoutParams) l.getLayoutParams();

                if (orientation == VERTICAL)
                    cumulativeSizes.add((i > 0 ? (int) cumulativeSizes.get(i - 1)
                            : 0) + l.getMeasuredHeight() + p.topMargin + p.bottomMargin);
                else
                    cumulativeSizes.add((i > 0 ? (int) cumulativeSizes.get(i - 1)
                            : 0) + l.getMeasuredWidth() + p.leftMargin + p.rightMargin);
            }
            contentSize = cumulativeSizes.isEmpty() ? 0
                    : (int) cumulativeSizes.get(cumulativeSizes.size() - 1);

            // Mark the content size as calculated
            if (contentSize > 0)
                sizeCalculated = true;
        }
        // Runs once after construction, setExpanded or reset, applying the target size before any
        // start animation and any restored size.
        if (!measured) {
            // Set current size
            if (expanded) {
                final int wrapContent = contentSize;
                if (orientation == VERTICAL)
                    getLayoutParams().height = wrapContent;
                else
                    getLayoutParams().width = wrapContent;
            }
            else {
                if (orientation == VERTICAL)
                    getLayoutParams().height = closePosition;
                else
                    getLayoutParams().width = closePosition;
            }
            // Both start animations use duration 0, and animateToIndex passes a null interpolator,
            // which ValueAnimator treats as linear.
            if (cumulativeSizes.size() > openPositionIndex && cumulativeSizes.size() > 0)
                animateToIndex(openPositionIndex, 0, null);
            // closePositionIndex is compared with contentSize and passed on as a pixel size, not
            // as a list index.
            if (closePositionIndex > 0 && contentSize >= closePositionIndex && contentSize > 0)
                animateToSize(closePositionIndex);

            // Store the measure call
            measured = true;

            // A restored size is written last, so it overrides the size set above. It is applied
            // once, because savedState is then cleared.
            if (savedState != null) {
                int savedSize = savedState.size;
                if (orientation == VERTICAL)
                    getLayoutParams().height = savedSize;
                else
                    getLayoutParams().width = savedSize;
                savedState = null;
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final ExpandableSavedState ss = new ExpandableSavedState(superState);
        // Only the current size along the orientation is saved; expanded and the cached sizes are
        // not.
        ss.size = orientation == VERTICAL ? getMeasuredHeight() : getMeasuredWidth();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not this type is passed straight to super, so the layout keeps its current
        // sizing.
        if (!(state instanceof ExpandableSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ExpandableSavedState ss = (ExpandableSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        savedState = ss;
    }

    /**
     * Clears the cached sizes and flags so the next measure pass sums the children again and
     * resets the layout size. The collapsed size drops to 0.
     */
    public final void reset() {
        this.closePosition = 0;
        this.contentSize = 0;
        this.measured = false;
        this.sizeCalculated = false;
        this.savedState = null;
        super.requestLayout();
    }

    public final void animateExpansion() {
        if (animating)
            return;
        // Animates from the current measured size to the full content size, using the configured
        // duration and interpolator.
        int size = orientation == VERTICAL ? getMeasuredHeight() : getMeasuredWidth();
        ValueAnimator animator = createAnimator(size, contentSize, duration, interpolator);
        animator.start();
    }

    public final void animateToIndex(int index, long duration, TimeInterpolator inter) {
        if (animating)
            return;
        int size = orientation == VERTICAL ? getMeasuredHeight() : getMeasuredWidth();
        // An index outside cumulativeSizes throws from ArrayList.get.
        ValueAnimator animator = createAnimator(size, (int) cumulativeSizes.get(index), duration, inter);
        animator.start();
    }

    public final void animateToSize(int size) {
        if (animating)
            return;
        // Sizes below 0 or above the content size are ignored. Valid sizes jump at once, because
        // the duration is 0.
        if (size < 0 || contentSize < size)
            return;
        int s = orientation == VERTICAL ? getMeasuredHeight() : getMeasuredWidth();
        ValueAnimator animator = createAnimator(s, size, 0, null);
        animator.start();
    }

    /**
     * Only changes the layout params, so the new size appears on the next layout pass, which
     * something else must request.
     */
    public void setLayoutSize(int size) {
        if (orientation == VERTICAL)
            getLayoutParams().height = size;
        else
            getLayoutParams().width = size;
    }

    /**
     * Each frame stores the animated int in the layout params and calls requestLayout, so the view
     * resizes as the value moves from originalSize to wrapContent.
     */
    public final ValueAnimator createAnimator(int originalSize, final int wrapContent, long duration, TimeInterpolator inter) {
        // Create animator
        ValueAnimator animator = ValueAnimator.ofInt(originalSize, wrapContent);
        animator.setDuration(duration);
        animator.setInterpolator(inter);

        // Create animation progress listener
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (orientation == VERTICAL)
                    getLayoutParams().height = (int) animation.getAnimatedValue();
                else
                    getLayoutParams().width = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });

        // Create animation listener
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set on start rather than in the animate methods, so any call before the first
                // frame is not blocked.
                animating = true;

                if (listener == null)
                    return;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

                int size = (orientation == VERTICAL) ? getLayoutParams().height :
                        getLayoutParams().width;

                // The final size decides expanded. With closePosition 0, ending at 120 gives true
                // and ending at 0 gives false.
                expanded = size > closePosition;

                if (listener == null)
                    return;
            }
        });

        return animator;
    }

}
