/*
 * Sizes a CardView by a fixed ratio between its sides, read from the Proportion styleable. With
 * orientation 0 the height follows the width; any other orientation makes the width follow the
 * height.
 */
package com.oblevik.painting.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.oblevik.painting.R;

public class ProportionCardView extends CardView {
    private int orientation;
    private double proportion;

    public ProportionCardView(Context context) {
        this(context, null);
    }

    public ProportionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProportionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one-argument constructor passes null attrs, which leaves the defaults of orientation
        // 0 and proportion 1, a square.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Proportion);
        orientation = array.getInt(R.styleable.Proportion_orientation, 0);
        proportion = array.getFloat(R.styleable.Proportion_proportion, 1f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            // Height becomes exactly the width spec size times proportion, truncated: 400 with
            // 0.75 gives 300, and 333 with 0.5 gives 166. The width spec passes through unchanged.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(widthMeasureSpec) * proportion), MeasureSpec.EXACTLY));
        } else {
            // Width becomes exactly the height spec size times proportion, and the height spec is
            // kept.
            super.onMeasure(MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(heightMeasureSpec) * proportion), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
