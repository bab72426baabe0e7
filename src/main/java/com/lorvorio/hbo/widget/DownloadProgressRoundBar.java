package com.lorvorio.hbo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Download button that draws a progress ring around its icon while a download is running or
 * paused. setDownloading(true/false) shows the ring (in the running or the paused colour) and
 * setProgress sets the arc, 0-100, clockwise from the top. The icon states without a ring (not
 * downloaded, waiting, finished, expired) clear the button's background, which also hides the
 * ring until the next setDownloading.
 */
public class DownloadProgressRoundBar extends AppCompatImageView {

    private static final int MAX = 100;
    private static final int TRACK_COLOR = 0x4DFFFFFF;
    private static final int DOWNLOADING_COLOR = 0xFF2E9BFF;
    private static final int PAUSED_COLOR = 0xFFAAAAAA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean downloading;
    private boolean ringVisible;

    public DownloadProgressRoundBar(Context context) {
        this(context, null);
    }

    public DownloadProgressRoundBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressRoundBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Clamped to 0-100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Shows the ring; true draws the arc in the running colour, false in the paused one.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        this.ringVisible = true;
        invalidate();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // The ringless states clear the background; the ring goes with it.
        if (background == null) {
            ringVisible = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ringVisible) {
            return;
        }
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + strokeWidth / 2f;
        float top = (getHeight() - size) / 2f + strokeWidth / 2f;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        paint.setStrokeWidth(strokeWidth);

        paint.setColor(TRACK_COLOR);
        canvas.drawOval(oval, paint);

        if (progress > 0) {
            paint.setColor(downloading ? DOWNLOADING_COLOR : PAUSED_COLOR);
            canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        }
    }
}
