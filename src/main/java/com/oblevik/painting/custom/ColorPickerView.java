/*
 * updateShader rebuilds the gradient whenever the width or the colour list changes. onDraw fills
 * the bar with it and draws a white line at fraction. A touch goes through pick(), which stores
 * the fraction and the mixed colour, redraws and tells the listener. Down, move and up or cancel
 * map to the start, change and stop callbacks.
 */
package com.oblevik.painting.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with a gradient through its colours, a hue spectrum by default. A touch picks
 * the colour under the finger, mixed from the two neighbouring colours by x / width.
 */
public class ColorPickerView extends View {
    /**
     * Red at both ends closes the hue circle, so the bar runs from red back to red.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /**
     * Matches fraction 0, the left end.
     */
    private int color = colors[0];
    /**
     * Position of the picked colour along the bar, 0 at the left end and 1 at the right.
     */
    private float fraction = 0;
    private Paint paint;
    private Paint thumbPaint;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // paint carries the gradient shader set by updateShader; thumbPaint draws the marker line.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in raw pixels, not dp.
        thumbPaint.setStrokeWidth(4);
    }

    public void setColors(int... colors) {
        this.colors = colors;
        // Resets the pick to the left end. The array needs at least two colours: with one, pick()
        // computes index -1, and LinearGradient rejects fewer than two.
        color = colors[0];
        fraction = 0;
        updateShader();
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans 0 to the width, so it has to be rebuilt once the real width is known.
        // Before layout, getWidth() is 0.
        updateShader();
    }

    private void updateShader() {
        // With null positions the colours are spaced evenly along the bar. CLAMP repeats the end
        // colours past either edge.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        float x = fraction * getWidth();
        canvas.drawLine(x, 0, x, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                pick(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true claims the whole gesture, so the move and up events keep coming to this
        // view.
        return true;
    }

    private void pick(float x) {
        // Clamped so a finger dragged past either end still picks the end colour. For example, a
        // width of 600 and x of 150 give 0.25.
        fraction = Math.max(0, Math.min(1, x / getWidth()));
        // Example: 7 colours put red at 0 and yellow at 1/6, so fraction 1/12 gives their midpoint.
        float position = fraction * (colors.length - 1);
        // At fraction 1 with 7 colours, position is 6, which has no next colour. The min turns
        // this into index 5 with t = 1, which gives the last colour.
        int index = Math.min((int) position, colors.length - 2);
        color = mix(colors[index], colors[index + 1], position - index);
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, color);
        }
    }

    private static int mix(int from, int to, float t) {
        // Each channel is interpolated linearly and rounded. For example, green going from 0 to
        // 255 at t 0.5 gives 127.5, which rounds to 128.
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    /**
     * Start and stop bracket one gesture. onColorChanged fires on the down event and on each move.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }
}
