package com.lorvorio.hbo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import listener.RatingChangeListener;

/**
 * Five-star rating bar drawn in code. The value runs from 0 to 5 in half stars; callers halve the
 * server's 0-10 ratings before passing them in. A partly filled star is drawn by clipping the
 * filled star at the value.
 * <p>
 * The bar is read-only until a rating listener is set (the rating popup does that): then touching
 * it previews the rating under the finger, and lifting the finger keeps that rating, at least half
 * a star, and reports it to the listener.
 */
public class CustomerRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFC107;
    private static final int EMPTY_COLOR = 0x66FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;
    private RatingChangeListener onRatingChangeListener;

    public CustomerRatingBar(Context context) {
        this(context, null);
    }

    public CustomerRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows the given number of stars, clamped to 0-5.
     */
    public void setStar(float star) {
        this.star = Math.max(0f, Math.min(STAR_COUNT, star));
        invalidate();
    }

    /**
     * Presets the value a rating popup opens with; the same scale as setStar.
     */
    public void setData(float rating) {
        setStar(rating);
    }

    public void setOnRatingChangeListener(RatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size the bar is five 16dp stars with 4dp gaps.
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (16 * density);
        int gap = (int) (4 * density);
        int desiredWidth = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * gap;
        int desiredHeight = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * The star size is the content height, shrunk when five stars with gaps of a quarter star do
     * not fit the content width.
     */
    private float starSize() {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(contentHeight, contentWidth / (STAR_COUNT + (STAR_COUNT - 1) * 0.25f)));
    }

    private float starStep(float size) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The stars are spread over the whole width, so the gaps take up what is left.
        return (contentWidth - size) / (STAR_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float step = starStep(size);
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * step;
            buildStar(left, top, size);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(starPath, paint);

            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star inside the square at (left, top), point up.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /**
     * The touched x as a value in half stars: anywhere in the left half of star 3 gives 2.5, the
     * right half 3.
     */
    private float starAt(float x) {
        float size = starSize();
        float step = starStep(size);
        float offset = x - getPaddingLeft();
        if (step <= 0 || offset <= 0) {
            return 0f;
        }
        int index = (int) (offset / step);
        float within = offset - index * step;
        float value = index + (within >= size ? 1f : within > size / 2f ? 1f : 0.5f);
        return Math.max(0f, Math.min(STAR_COUNT, value));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setStar(starAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setStar(Math.max(0.5f, starAt(event.getX())));
                onRatingChangeListener.onRatingChanged(star);
                return true;
            default:
                return true;
        }
    }
}
