/*
 * Offers background color choices: a back card, a random card that steps through a shuffled list
 * of fixed colors, and two pickers whose hue and gray level combine into one darkened color. Every
 * choice leaves through the single OnBackSelect callback as a plain int, so a host passes one
 * listener to the third constructor. The two pickers share upColor and gray, and each change to
 * either recomputes the result from both.
 */
package com.oblevik.painting.business.canvas.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.oblevik.painting.R;
import com.oblevik.painting.custom.ColorPickerView;

public class BackColorView extends FrameLayout {
    /**
     * Inflated from a layout, the view has no callback, so its controls report to nobody.
     */
    private OnBackSelect onBackSelect = color -> {
    };

    private View cdBack;
    private View cdRandom;

    private ColorPickerView cpColor;
    private ColorPickerView cpGray;

    /**
     * Fifteen opaque ARGB colors handed out by the random card; order must stay declared after
     * this array because its length is read from here when the fields initialize.
     */
    int[] randomColor = {
            0xffed2f10, 0xfff5f6e7, 0xff4f4f60,
            0xfffdd422, 0xfff5819d, 0xfffadc62,
            0xff2a0fa3, 0xfff3ffed, 0xfff49408,
            0xff667d6b, 0xff1e0b12, 0xff54a1a1,
            0xff4a2b7b, 0xffb0d684, 0xffb8864d,
    };

    /**
     * Holds a permutation of indices into randomColor, and only swaps ever touch it, so each color
     * comes up exactly once per pass; orderPosition is the next slot to hand out.
     */
    int[] order = new int[randomColor.length];
    int orderPosition = 0;

    public BackColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BackColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackColorView(Context context, OnBackSelect onBackSelect) {
        super(context);
        this.onBackSelect = onBackSelect;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ca_contral_back_color,
                this, true);

        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }

        // shuffle the order in which the random colors are handed out
        for (int i = 0; i < 500; i++) {
            // Both indices are drawn independently, so first can equal second, which leaves the
            // array unchanged for that round.
            int first = (int) (Math.random() * randomColor.length);
            int second = (int) (Math.random() * randomColor.length);
            int x = order[first];
            order[first] = order[second];
            order[second] = x;
        }

        cdBack = findViewById(R.id.cdBack);
        // The back card reports the fixed value -1 rather than an entry from randomColor.
        cdBack.setOnClickListener(v -> onBackSelect.select(-1));
        cdRandom = findViewById(R.id.cdRandom);
        cdRandom.setOnClickListener(v -> {
            // Reads the slot before incrementing, then wraps: the fifteenth click sends
            // orderPosition back to 0, and since order is shuffled only once in init, the same
            // sequence repeats.
            onBackSelect.select(randomColor[order[orderPosition]]);
            orderPosition++;
            if (orderPosition == randomColor.length) {
                orderPosition = 0;
            }
        });

        cpColor = findViewById(R.id.cpColor);
        cpGray = findViewById(R.id.cpGray);

        cpColor.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                // Stores the new hue and recomputes; the gray level comes from gray, or from
                // cpGray's current color if that slider has not moved yet.
                upColor = color;
                setColor();
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }
        });

        // Runs from white to black, so every picked color has equal r, g and b.
        cpGray.setColors(Color.WHITE, Color.BLACK);
        cpGray.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                // Only the red channel is kept, giving a gray level from 0 to 255.
                gray = Color.red(color);
                setColor();
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }
        });
    }

    /**
     * -1 marks a value not yet taken from its picker, and setColor fills it from that picker's
     * current color; for upColor, -1 is also opaque white as an ARGB int, in which case setColor
     * re-reads cpColor. selectColor holds the last result sent to the callback.
     */
    int upColor = -1;
    int gray = -1;
    int selectColor = 0xff4c7e92;

    private void setColor() {
        // Filling the missing half means whichever picker moves first, both inputs are real
        // colors.
        if (upColor == -1){
            upColor = cpColor.getColor();
        }

        if (gray == -1){
            gray = Color.red(cpGray.getColor());
        }

        // darken the picked color by the gray level
        float dark = gray / 255.0f;

        // Each channel is scaled and truncated: with red 200 and gray 51, dark is 0.2 and r
        // becomes 40; gray 255 keeps the color and gray 0 gives black, and Color.rgb then sets
        // alpha to 255.
        int r = (int) (Color.red(upColor) * dark);
        int g = (int) (Color.green(upColor) * dark);
        int b = (int) (Color.blue(upColor) * dark);

        selectColor = Color.rgb(r, g, b);

        onBackSelect.select(selectColor);
    }

    public interface OnBackSelect {
        void select(int color);
    }
}
