/*
 * Two tabs switch between the anSize and anMargin panels, and three SeekView sliders report
 * through one OnPictureMargin callback, with a style code telling them apart. Tab state lives only
 * in the views: the chosen tab's card sits at elevation 5 with its yes icon, the other at 20 with
 * its no icon.
 */
package com.oblevik.painting.business.canvas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.oblevik.painting.R;
import com.oblevik.painting.custom.AnimCardView;
import com.oblevik.painting.custom.SeekView;

public class MarginView extends FrameLayout {
    /**
     * Only the third constructor sets it; when the view is inflated from a layout it stays null
     * and slider moves are dropped.
     */
    private OnPictureMargin pictureMargin;

    public MarginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarginView(Context context, OnPictureMargin pictureMargin) {
        super(context);
        this.pictureMargin = pictureMargin;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ca_contral_margin,
                this, true);

        CardView cdSize = findViewById(R.id.cdSize);
        CardView cdMargin = findViewById(R.id.cdMargin);
        ImageView ivSize = findViewById(R.id.ivSize);
        ImageView ivMargin = findViewById(R.id.ivMargin);
        AnimCardView anSize = findViewById(R.id.anSize);
        AnimCardView anMargin = findViewById(R.id.anMargin);
        SeekView seekSize = findViewById(R.id.seekSize);
        SeekView seekHeight = findViewById(R.id.seekHeight);
        SeekView seekMargin = findViewById(R.id.seekMargin);

        // These starting elevations match what a tap on the size tab sets.
        cdSize.setCardElevation(5);
        cdMargin.setCardElevation(20);

        ivSize.setOnClickListener(v -> {
            // Acts only while anSize reports INVISIBLE; any other visibility leaves elevations,
            // icons and panels as they are.
            if (anSize.getVisibility() == INVISIBLE) {
                cdSize.setCardElevation(5);
                cdMargin.setCardElevation(20);
                ivSize.setImageResource(R.mipmap.ca_pic_size_yes);
                ivMargin.setImageResource(R.mipmap.ca_pic_margin_no);
                anSize.show();
                anMargin.hide();
            }
        });
        ivMargin.setOnClickListener(v -> {
            // Mirror of the size branch, swapping elevations, icons and panels the other way.
            if (anMargin.getVisibility() == INVISIBLE) {
                cdSize.setCardElevation(20);
                cdMargin.setCardElevation(5);
                ivSize.setImageResource(R.mipmap.ca_pic_size_no);
                ivMargin.setImageResource(R.mipmap.ca_pic_margin_yes);
                anSize.hide();
                anMargin.show();
            }
        });

        // style 0: overall size, 1: height, 2: margin offset
        seekSize.setListener("整体大小", value -> {
            if (pictureMargin != null) {
                // The slider value is passed on unchanged, so its range is whatever SeekView
                // produces.
                pictureMargin.change(0, value);
            }
        });
        seekHeight.setListener("高度调整", value -> {
            if (pictureMargin != null) {
                pictureMargin.change(1, value);
            }
        });
        seekMargin.setListener("边距微调", value -> {
            if (pictureMargin != null) {
                pictureMargin.change(2, value);
            }
        });
    }

    public interface OnPictureMargin {
        void change(int style, float value);
    }
}
