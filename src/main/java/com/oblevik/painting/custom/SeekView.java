/*
 * Draws a horizontal slider whose rounded thumb shows a value from -1 to 1, printed as a whole
 * number from -10 to 10, over a track with a label beneath. Touch events set xTouch and the value,
 * report the value to the listener, and vibrate briefly when the value has moved more than 0.1
 * since the last pulse. onDraw clamps the thumb inside the track and recomputes the value from
 * where the thumb was drawn. onMeasure places the thumb where the last value puts it.
 */
package com.oblevik.painting.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblevik.painting.MyApplication;
import com.oblevik.painting.utils.DisplayUtil;

public class SeekView extends View {
    /**
     * Thumb centre in content coordinates, measured from the left edge of the content.
     */
    private float xTouch = 0.0F;
    private Paint paint;
    private RectF rect;
    private float size18;
    private float size12;
    /**
     * Current value: -1 at the left stop, 0 at the centre, 1 at the right stop.
     */
    private float mValue = 0.0F;
    /**
     * Value at the last vibration; a new pulse fires only once the value moves more than 0.1 away
     * from it.
     */
    private float preV = 0.0F;
    private String describe = "";
    private OnProgressListener listener;
    private Vibrator mVibrator;                     //声明一个振动器对象
    /**
     * With a repeat index of -1 the pattern plays once: no delay, then a 1 ms pulse.
     */
    private long[] vibratePattern = {0, 1};//振动模式

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SeekView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Text sizes in pixels: 18 dp for the value and 12 dp for the label.
        size18 = DisplayUtil.dip2px(getContext(), 18);
        size12 = DisplayUtil.dip2px(getContext(), 12);
        paint.setTextAlign(Paint.Align.CENTER);
        rect = new RectF();
        describe = "对比度";
        mVibrator =(Vibrator) MyApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A null listener turns off both the callback and the vibration; describe replaces the default
     * label drawn under the thumb.
     */
    public void setListener(String describe, OnProgressListener listener) {
        this.describe = describe;
        this.listener = listener;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must come first, because travel() reads the measured size it sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This places the thumb centre at the middle of the content, moved by mValue times its
        // travel. With equal padding p, W/2 - p equals width/2 in drawSeek, so a new slider
        // starts at 0 and a relayout keeps the last value.
        xTouch = (MeasureSpec.getSize(widthMeasureSpec) / 2.0F) - getPaddingStart() + mValue * travel();
    }

    /**
     * How far the thumb centre can move from the middle: half the content width less half the
     * thumb, which is 0.75 of the content height.
     */
    private float travel() {
        return (getMeasuredWidth() - getPaddingStart() - getPaddingEnd()) / 2.0F - (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * 0.375F;
    }

    protected void onDraw(Canvas canvas) {
        int mRealHeight = this.getHeight();
        int mRealWidth = this.getWidth();
        if (mRealHeight <= 0) {
            return;
        }
        // Moving the origin to the horizontal centre lets drawBg and drawSeek place their shapes
        // symmetrically around x = 0.
        canvas.translate(mRealWidth / 2.0F, 0.0F);
        this.drawBg(canvas);
        this.drawSeek(canvas);
    }

    private void drawBg(Canvas canvas) {
        int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int width = this.getWidth() - this.getPaddingStart() - this.getPaddingEnd();
        // The track spans the content width from 0.1875 to 0.5625 of the height, so it is centred
        // on 0.375, the thumb's vertical centre.
        this.rect.set(-width / 2.0F, height * 0.1875F, width / 2.0F, height * 0.5625F);
        this.paint.setColor(0xffeaeff2);
        canvas.drawRoundRect(this.rect, height * 0.1875F, height * 0.1875F, this.paint);
    }

    private void drawSeek(Canvas canvas) {
        int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int width = this.getWidth() - this.getPaddingStart() - this.getPaddingEnd();
        // The thumb is 0.75 of the content height tall and just as wide, so a 400x80 content area
        // gives a 60x60 thumb.
        float rectHeight = height * 0.75F;
        // Subtracting width/2 moves xTouch into the centred canvas: xTouch 370 in 400 px of
        // content gives left 140 and right 200 for a 60 px thumb.
        float left = this.xTouch - rectHeight / 2.0F - width / 2.0F;
        float right = this.xTouch + rectHeight / 2.0F - width / 2.0F;
        float start = -width / 2.0F;
        float end = width / 2.0F;
        // 边界处理
        if (left < start) {
            // Both edges shift together, so the thumb keeps its width while pinned at a stop.
            right += start - left;
            left = start;
        }
        if (right > end) {
            left -= right - end;
            right = end;
        }
        this.rect.set(left, 0.0F, right, rectHeight);
        this.paint.setColor(0xff6bcac6);
        canvas.drawRoundRect(this.rect, rectHeight / 2.0F, rectHeight / 2.0F, this.paint);
        // 滑块中心数值
        mValue = ((this.rect.right + this.rect.left) / 2.0F) / (width / 2.0F - rectHeight / 2.0F);
        // With the numbers above, centre 170 over travel 170 gives 1, printed as 10. The int cast
        // truncates toward zero, so 0.99 shows 9 and -0.05 shows 0.
        String str = String.valueOf((int) (mValue * 10));
        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize(this.size18);
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        // dy moves the baseline so that the text's font box is centred on the given y.
        float dy = (fm.bottom - fm.top) / 2.0F - fm.bottom;
        canvas.drawText(str, this.rect.centerX(), this.rect.centerY() + dy, this.paint);
        // 滑块下方描述文字
        this.paint.setColor(0xffbfbfbf);
        this.paint.setTextSize(this.size12);
        fm = this.paint.getFontMetrics();
        dy = (fm.bottom - fm.top) / 2.0F - fm.bottom;
        // The label is centred at 0.875 of the content height, below the track.
        canvas.drawText(this.describe, this.rect.centerX(), height * 0.875F + dy, this.paint);
    }

    /**
     * The listener receives the value at the touch, as drawSeek will show it: the thumb centre's
     * offset over its travel, held to -1..1. invalidate() only schedules the redraw.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // xTouch is in content coordinates, as drawSeek uses it.
        xTouch = event.getX() - getPaddingStart();
        int width = getWidth() - getPaddingStart() - getPaddingEnd();
        // The value is measured from the content centre and clamped, so touches past either stop
        // still give -1 or 1.
        mValue = Math.max(-1, Math.min(1, (xTouch - width / 2.0F) / travel()));
        this.invalidate();
        if (listener != null) {
            listener.seekTo(this.mValue);
            if (Math.abs(this.mValue - this.preV) > 0.1) {
                this.preV = this.mValue;
                mVibrator.vibrate(vibratePattern, -1);     //震动指定时间
            }
        }
        // Returning true for every event keeps the whole gesture, including moves and the release,
        // coming to this view.
        return true;
    }

    /**
     * seekTo receives values in -1..1 on every touch event while a listener is set.
     */
    public interface OnProgressListener {
        void seekTo(float progress);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
