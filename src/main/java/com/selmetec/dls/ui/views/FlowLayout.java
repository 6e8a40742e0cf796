/*
 * Places children left to right and wraps to a new line when the next child would pass the width.
 * onMeasure measures each visible child against the available width, records each line's height in
 * lineHeights and sizes the layout; onLayout then replays the same wrapping and reads those
 * heights to step down line by line, so it depends on a prior onMeasure pass. Each child's
 * LayoutParams give the gap after it and the extra height it adds to its line.
 */
package com.selmetec.dls.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Carries only per-child spacing; the zero width and height passed to the superclass are never
     * read by the measuring code.
     */
    public static class LayoutParams extends MarginLayoutParams {

        final int horizontalSpacing;
        final int verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    private final List<Integer> lineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted, which the casts in onMeasure and onLayout
        // rely on.
        return p instanceof FlowLayout.LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 1 pixel of horizontal and vertical spacing.
        return new LayoutParams(1, 1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int currentLine = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Wrapping here has to match the decisions made in onMeasure so that each
                // lineHeights entry belongs to the line being left.
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    yPos += lineHeights.get(currentLine++);
                }
                child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
                xPos += childWidth + lp.horizontalSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The parent must supply a bounded width; with an unspecified width there is nothing to
        // wrap against, so measuring stops with an AssertionError.
        if (widthMode == MeasureSpec.UNSPECIFIED)
            throw new AssertionError();

        int width = 0;
        int height = getPaddingTop();

        int currentLineWidth = getPaddingLeft();
        int currentLineHeight = 0;
        int updatedLineHeight = 0;

        int widthAvailable = maxWidth - getPaddingLeft() - getPaddingRight();
        int heightAvailable = maxHeight - getPaddingTop() - getPaddingBottom();

        // Children get an AT_MOST height bound only when this view has one; for EXACTLY or
        // UNSPECIFIED heights they are measured unbounded.
        int childHeightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();

        lineHeights.clear();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                int childWidth = child.getMeasuredWidth();
                // The line height carries over to the next line, so a line is never lower than the one before it
                updatedLineHeight = Math.max(currentLineHeight, child.getMeasuredHeight() + lp.verticalSpacing);

                // Example: with widthAvailable 100, no padding and spacing 1, a 60-wide child
                // leaves currentLineWidth at 61, so a following 50-wide child (61 + 50 = 111)
                // starts a new line.
                if (currentLineWidth + childWidth > widthAvailable) {
                    currentLineWidth = getPaddingLeft();
                    height += currentLineHeight;
                    lineHeights.add(currentLineHeight);
                }
                // width tracks the widest right edge among all children, wrapped ones included.
                width = Math.max(currentLineWidth + childWidth, width);
                currentLineWidth += childWidth + lp.horizontalSpacing;
                currentLineHeight = updatedLineHeight;
            }
        }
        // The last line is never closed inside the loop, so its height is added here; with no
        // visible children this records one zero-height line.
        lineHeights.add(updatedLineHeight);
        height += currentLineHeight;

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightAvailable = height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightAvailable = height < heightAvailable ? height : heightAvailable;
        }

        // An EXACTLY width is reported minus horizontal padding, otherwise the widest right edge;
        // the height is the content height, capped by an AT_MOST bound, or for EXACTLY the given
        // size minus vertical padding.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthAvailable : width, heightAvailable);
    }
}
