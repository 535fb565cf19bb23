/*
 * Slides its first child in from a corner, or out to it, over 100 ms. The child is set VISIBLE
 * when the slide in starts and GONE when the slide out ends. style picks the corner: 0 uses
 * negative offsets and any other value uses positive ones. Both animations are created on the
 * first show or hide and kept, so style and the view's size must be settled by then.
 */
package com.oblevik.painting.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimHomeBtnView extends FrameLayout {
    private TranslateAnimation animationIn;
    private TranslateAnimation animationOut;
    private int style = 0;//0: 左上角 ，1: 右下角

    public AnimHomeBtnView(@NonNull Context context) {
        this(context, null);
    }

    public AnimHomeBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimHomeBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only affects animations not yet built; calling it after the first show or hide changes
     * nothing.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public void show() {
        initAnimation();
        startAnimation(animationIn);
    }

    public void hide() {
        initAnimation();
        startAnimation(animationOut);
    }

    private void initAnimation() {
        if (animationIn == null) {
            if (style == 0) {
                // Offsets are one full width and height: a 100x80 view with style 0 starts at
                // (-100, -80), fully outside its own bounds toward the top left.
                animationIn = new TranslateAnimation(-getWidth(), 0, -getHeight(), 0);
            } else {
                animationIn = new TranslateAnimation(getWidth(), 0, getHeight(), 0);
            }
            animationIn.setDuration(100);
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The container must hold at least one child, since getChildAt(0) is used here
                    // and again on hide.
                    getChildAt(0).setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (animationOut == null) {
            if (style == 0) {
                animationOut = new TranslateAnimation(0, -getWidth(), 0, -getHeight());
            } else {
                animationOut = new TranslateAnimation(0, getWidth(), 0, getHeight());
            }
            animationOut.setDuration(100);
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the child becomes GONE; the container keeps its own visibility.
                    getChildAt(0).setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
