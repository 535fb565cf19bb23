/*
 * Holds brightness and contrast sliders and passes each movement to OnPictureStyle as a style code
 * plus the raw SeekView value, leaving the receiver to apply it.
 */
package com.oblevik.painting.business.canvas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.oblevik.painting.R;
import com.oblevik.painting.custom.SeekView;

public class PictureView extends FrameLayout {
    /**
     * Null when inflated from a layout, in which case both sliders still move but report to
     * nobody.
     */
    private OnPictureStyle pictureStyle;

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PictureView(Context context, OnPictureStyle pictureStyle) {
        super(context);
        this.pictureStyle = pictureStyle;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ca_contral_picture,
                this, true);

        SeekView seekLight = findViewById(R.id.seekLight);
        SeekView seekContrast = findViewById(R.id.seekContrast);

        // style 0: brightness, 1: contrast
        seekLight.setListener("亮度", value -> {
            if (pictureStyle != null) {
                // The value is forwarded as is; no scaling happens here.
                pictureStyle.change(0, value);
            }
        });
        seekContrast.setListener("对比度", value -> {
            if (pictureStyle != null) {
                pictureStyle.change(1, value);
            }
        });
    }

    public interface OnPictureStyle {
        void change(int style, float value);
    }
}
