/*
 * LinearLayout whose height is forced to three quarters of the width it is offered, giving a 4:3
 * landscape box.
 */
package com.selmetec.dls.features;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout {

    private static final double RATIO = 0.75; // ratio 4:3

    public RatioLinearLayout(Context context) {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 400 px width spec gives an exact height of 300 px; the incoming height spec
        // is ignored, and the int cast drops fractions.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * RATIO), MeasureSpec.EXACTLY));
    }
}
