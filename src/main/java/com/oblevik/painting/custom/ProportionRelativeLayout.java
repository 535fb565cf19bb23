/*
 * Gives a RelativeLayout a fixed ratio between its sides, read from the Proportion styleable, by
 * measuring the dependent side as the other side's spec size times proportion.
 */
package com.oblevik.painting.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblevik.painting.R;

public class ProportionRelativeLayout extends RelativeLayout {
    private int orientation;
    private double proportion;

    public ProportionRelativeLayout(Context context) {
        this(context, null);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The values are copied into fields so the TypedArray can be recycled straight away.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Proportion);
        // The default proportion of 1 gives a square.
        orientation = array.getInt(R.styleable.Proportion_orientation, 0);
        proportion = array.getFloat(R.styleable.Proportion_proportion, 1f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            // Orientation 0 forces the height to width times proportion with EXACTLY, whatever the
            // width spec's mode: width 360 with 1.5 gives 540, and an UNSPECIFIED width of size 0
            // gives height 0.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(widthMeasureSpec) * proportion), MeasureSpec.EXACTLY));
        } else {
            // Any other orientation forces the width to height times proportion and keeps the
            // height spec.
            super.onMeasure(MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(heightMeasureSpec) * proportion), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
