/*
 * Fades and slides the frame in or out over 150 ms and ties its visibility to the animations. The
 * in set makes the view VISIBLE as it starts, and the out set makes it INVISIBLE when it ends.
 * Both sets are built lazily on the first show or hide and then reused, so the slide distance
 * comes from the view's height at that first call.
 */
package com.oblevik.painting.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimCardView extends FrameLayout {
    /**
     * Built by initAnimation; null until the first show or hide, then kept for the life of the
     * view.
     */
    private AnimationSet animationInSet;
    private AnimationSet animationOutSet;

    public AnimCardView(@NonNull Context context) {
        this(context, null);
    }

    public AnimCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void show() {
        // initAnimation must run first, since the set is created there.
        initAnimation();
        startAnimation(animationInSet);
    }

    public void hide() {
        initAnimation();
        startAnimation(animationOutSet);
    }

    private void initAnimation() {
        if (animationInSet == null) {
            // Passing true makes the set's interpolator apply to both child animations.
            animationInSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            // Starts two thirds of the height below its resting place: a 300 px tall view moves up
            // from 200 px. If the view has no height yet, the offset is 0 and only the fade
            // remains.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, getHeight() * (2f / 3), 0);
            animationInSet.addAnimation(alphaAnimation);
            animationInSet.addAnimation(translateAnimation);
            animationInSet.setInterpolator(new LinearInterpolator());
            animationInSet.setDuration(150);
            animationInSet.setRepeatMode(Animation.REVERSE);
            animationInSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is set at the start so a hidden view shows during the fade-in.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (animationOutSet == null) {
            animationOutSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            // Mirrors the in slide, ending two thirds of the height below the resting place.
            TranslateAnimation translateAnimation = new TranslateAnimation(0,0, 0, getHeight() * (2f / 3));
            animationOutSet.addAnimation(alphaAnimation);
            animationOutSet.addAnimation(translateAnimation);
            animationOutSet.setInterpolator(new LinearInterpolator());
            animationOutSet.setDuration(150);
            animationOutSet.setRepeatMode(Animation.REVERSE);
            animationOutSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE hides the view but keeps its layout space.
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
