/*
 * Draws a pill-shaped on/off switch on a Canvas and animates its thumb between the left and right
 * ends of the track. onSizeChanged derives the geometry fields and the track path from the view
 * size, and onDraw reads them every frame. Touches, setChecked and setCheckedAnimated all end in
 * setThumbState, which records the old and new state. onDraw turns that pair and two progress
 * fields into a thumb offset, a thumb stretch and the size of an unchecked-colored circle drawn
 * over the track. It takes 0.1 off both progress fields per frame and keeps invalidating until
 * both reach zero. Only the checked flag is kept across instance-state saves, through SavedState.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import hk.hbo.hbogo.R;

/**
 * 以可能的状态：打开、关闭、正在打开、正在关闭
 */

public class HboSwitchView extends View {

    /**
     * The numeric order matters: computeThumbX switches on state minus previousState, so going
     * from UNCHECKED_PRESSING to CHECKED_IDLE gives 4 - 2 = 2, and going from CHECKED_IDLE to
     * UNCHECKED_IDLE gives -3.
     */
    private static final int UNCHECKED_IDLE = 1;
    private static final int UNCHECKED_PRESSING = 2;
    private static final int CHECKED_PRESSING = 3;
    private static final int CHECKED_IDLE = 4;

    /**
     * Value reported to callers and saved; it can differ from state for a while, for example
     * setCheckedAnimated changes it 300 ms before state moves, and onDraw decides its colors from
     * state instead.
     */
    private boolean checked;
    private int state;
    /**
     * State before the last setThumbState call; together with state it selects the thumb's path in
     * computeThumbX.
     */
    private int previousState;
    private Paint paint;
    private final int defaultCheckedColor = 0xff53d769,
            defaultUncheckedColor = 0xffe3e3e3;
    private int checkedColor = defaultCheckedColor,
            uncheckedColor = defaultUncheckedColor;
    private int viewWidth;
    private int viewHeight;
    /**
     * Track geometry in pixels, recomputed in onSizeChanged, where originX and originY are set to
     * 0.
     */
    private float originX,
            originY,
            fullWidth,
            trackHeight,
            trackRadius,
            trackRight,
            trackLeft,
            trackTop,
            trackBottom,
            trackOffsetY;
    /**
     * Thumb x offsets: base and center are 0 (left end), max is contentWidth minus the thumb
     * diameter (right end), and mid lies insetGap to the left of max.
     */
    private float thumbDiameter,
            thumbBaseX,
            thumbCenterX,
            thumbMidX,
            thumbMaxX;
    /**
     * trackPath is the pill outline built once per size change; thumbPath is rebuilt on every
     * frame by updateThumbPath.
     */
    private Path thumbPath,
            trackPath;
    /**
     * Scratch rectangle: onSizeChanged sets its top and bottom, and updateThumbPath overwrites
     * only left and right, so thumb drawing depends on a size pass having run first.
     */
    private RectF trackRect;
    private float contentWidth;
    private float contentHeight;
    private float centerX;
    private float centerY;
    /**
     * Full size of the covering circle; with the onSizeChanged formulas the border is 5 percent of
     * contentHeight, so this works out to 0.95.
     */
    private float minScale;
    private float insetGap;
    private float borderWidth;
    /**
     * With factor 2, getInterpolation returns t to the fourth power, so 0.9 maps to about 0.66 and
     * 0.5 to 0.0625; as progress falls, the value drops fast at first and then eases into 0.
     */
    private AccelerateInterpolator interpolator;
    /**
     * Counted down from 1 to 0; releaseProgress drives the thumb's position and stretch, and
     * slideProgress drives the covering circle.
     */
    private float releaseProgress,
            slideProgress;
    private RadialGradient shadowGradient;
    private boolean toggleable;
    private OnCheckedChangeListener checkedChangeListener;
    private int thumbColor;

    public HboSwitchView(Context context) {
        this(context, null);
    }

    public HboSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        trackPath = new Path();
        thumbPath = new Path();
        trackRect = new RectF();
        interpolator = new AccelerateInterpolator(2);
        toggleable = true;
        thumbColor = Color.WHITE;

        state = UNCHECKED_IDLE;
        previousState = UNCHECKED_IDLE;
        checked = false;
        // Runs after the defaults above so XML attributes win; it may set state to CHECKED_IDLE
        // while previousState stays UNCHECKED_IDLE, and computeThumbX case 3 at progress 0 then
        // places the thumb at thumbMaxX.
        readAttributes(attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Builds the thumb from two half circles joined into a pill, both inset by half the border;
     * the right arc is shifted right by curvature times insetGap, so curvature 0 gives a circle
     * and 1 stretches the thumb by insetGap.
     */
    private void updateThumbPath(float curvature) {
        thumbPath.reset();
        trackRect.left = trackLeft + borderWidth / 2;
        trackRect.right = trackRight - borderWidth / 2;
        thumbPath.arcTo(trackRect, 90, 180);

        trackRect.left = trackLeft + curvature * insetGap + borderWidth / 2;
        trackRect.right = trackRight + curvature * insetGap - borderWidth / 2;
        thumbPath.arcTo(trackRect, 270, 180);
        thumbPath.close();
    }

    /**
     * Interpolates start + (end - start) * progress for the current state pair; because progress
     * falls from 1 to 0, the thumb begins at end and comes to rest at start. Example:
     * UNCHECKED_PRESSING to CHECKED_IDLE is case 2, with start thumbMaxX and end 0, so the thumb
     * slides from the left end to the right end. Pairs that no branch matches leave the value at
     * 0.
     */
    private float computeThumbX(float progress) {
        float start, end;
        float value = 0f;

        switch (state - previousState) {
            case 0:
                if (state == CHECKED_IDLE) {
                    value = thumbMaxX;
                }
                break;
            case -3:
                start = thumbBaseX;
                end = thumbMaxX;
                value = start + (end - start) * progress;
                break;
            case -2:
                if (state == UNCHECKED_IDLE) {
                    start = thumbBaseX;
                    end = thumbMidX;
                    value = start + (end - start) * progress;
                } else if (state == UNCHECKED_PRESSING) {
                    start = thumbCenterX;
                    end = thumbMaxX;
                    value = start + (end - start) * progress;
                }
                break;
            case -1:
                if (state == CHECKED_PRESSING) {
                    start = thumbMidX;
                    end = thumbMaxX;
                    value = start + (end - start) * progress;
                } else if (state == UNCHECKED_IDLE) {
                    start = thumbBaseX;
                    end = thumbCenterX;
                    value = start + (end - start) * progress;
                }
                break;
            case 1:
                if (state == UNCHECKED_PRESSING) {
                    start = thumbCenterX;
                    end = thumbBaseX;
                    value = start + (end - start) * progress;
                } else if (state == CHECKED_IDLE) {
                    start = thumbMaxX;
                    end = thumbMidX;
                    value = start + (end - start) * progress;
                }
                break;
            case 2:
                if (state == CHECKED_IDLE) {
                    start = thumbMaxX;
                    end = thumbCenterX;
                    value = start + (end - start) * progress;
                } else if (state == CHECKED_IDLE) {
                    start = thumbMidX;
                    end = thumbBaseX;
                    value = start + (end - start) * progress;
                }
                break;
            case 3:
                start = thumbMaxX;
                end = thumbBaseX;
                value = start + (end - start) * progress;
                break;
        }
        // Subtracting thumbBaseX, which is 0, yields an offset that onDraw can pass straight to
        // translate.
        return value - thumbBaseX;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.app);
        try {
            checkedColor = arr.getColor(R.styleable.app_checked_color, defaultCheckedColor);
            uncheckedColor = arr.getColor(R.styleable.app_unchecked_color, defaultUncheckedColor);
            checked = arr.getBoolean(R.styleable.app_is_checked, false);
            state = checked ? CHECKED_IDLE : UNCHECKED_IDLE;
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            arr.recycle();
        }
    }

    /**
     * checked is updated only on reaching an idle state, so a pressing state keeps the old value;
     * postInvalidate queues the redraw instead of drawing at once.
     */
    private void setThumbState(int state) {
        if (!checked && state == CHECKED_IDLE) {
            checked = true;
        } else if (checked && state == UNCHECKED_IDLE) {
            checked = false;
        }
        // previousState has to take the old state before this.state is overwritten.
        previousState = this.state;
        this.state = state;
        postInvalidate();

    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes checked at once, but the animation starts 300 ms later on the UI thread through
     * transitionTo; the listener is not called.
     */
    public void setCheckedAnimated(final boolean checked) {
        this.checked = checked;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                transitionTo(checked ? CHECKED_IDLE : UNCHECKED_IDLE);
            }
        },300);
    }

    /**
     * @param state either CHECKED_IDLE or UNCHECKED_IDLE
     */
    private synchronized void transitionTo(int state) {
        if (state == CHECKED_IDLE || state == UNCHECKED_IDLE) {
            // avoiding state jumps
            if (state == CHECKED_IDLE &&
                    (previousState == UNCHECKED_IDLE || previousState == UNCHECKED_PRESSING)) {
                // slideProgress restarts only when previousState is on the opposite side, which
                // animates the covering circle; releaseProgress restarts every time so the thumb
                // moves.
                slideProgress = 1f;
            } else if (state == UNCHECKED_IDLE &&
                    (previousState == CHECKED_IDLE || previousState == CHECKED_PRESSING)) {
                slideProgress = 1f;
            }
            releaseProgress = 1f;
            setThumbState(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set on every frame because paint.reset at the end of onDraw clears it.
        paint.setAntiAlias(true);

        // Derived from state, not the field, so a pressing state still uses the color of the side
        // it started from.
        boolean checked = state == CHECKED_PRESSING || state == CHECKED_IDLE;

        // track drawing
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawPath(trackPath, paint);

        // Each frame takes 0.1 off both values and clamps at 0, so an animation started at 1 first
        // draws at 0.9 and ends after about ten frames.
        slideProgress = slideProgress - 0.1f > 0 ? slideProgress - 0.1f : 0f;
        releaseProgress = releaseProgress - 0.1f > 0 ? releaseProgress - 0.1f : 0f;

        float slideVal = interpolator.getInterpolation(slideProgress);
        float releaseVal = interpolator.getInterpolation(releaseProgress);

        // When checked, the unchecked-colored circle shrinks from minScale to 0 as slideVal falls,
        // uncovering the checked track, while its pivot moves right; when unchecked it grows back.
        // At 200 x 130 the pivot shift is up to 81.7 + 56.2 - 100 = 37.9.
        float scale = minScale * (checked ? slideVal : 1 - slideVal);
        float translateX = (checked ? 1 - slideVal : slideVal) * (thumbMaxX + trackRadius - centerX);

        // background circle drawing (follows thumb)
        canvas.save();
        canvas.scale(scale, scale, translateX + centerX, centerY);
        paint.setColor(uncheckedColor);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        // thumb drawing
        float thumbX = computeThumbX(releaseVal);

        // mask
        canvas.save();
        // The shadow is drawn first, pushed down by trackOffsetY into the strip below the track,
        // using the radial gradient from opaque black at the thumb center to transparent at its
        // radius.
        canvas.translate(thumbX, trackOffsetY);

        boolean reverseMask = state == CHECKED_PRESSING || state == UNCHECKED_PRESSING;
        // The stretch follows releaseVal in idle states and its complement in pressing states.
        updateThumbPath(reverseMask ? 1 - releaseVal : releaseVal);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(thumbPath, paint);
        paint.setShader(null);

        // restore mask
        canvas.translate(0, -trackOffsetY);
        // The thumb itself is drawn back at track level, shrunk to 98 percent about the point half
        // a diameter in on both axes.
        canvas.scale(0.98f, 0.98f, thumbDiameter / 2, thumbDiameter / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        canvas.drawPath(thumbPath, paint);
        canvas.restore();

        // Clears the shader, color, style and antialias so the next frame starts from defaults.
        paint.reset();

        // if any animation is running remember to rerun onDraw
        if (slideProgress > 0 || releaseProgress > 0) {
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size is used; the height is 65 percent of it whatever the height
        // spec says, so width 200 gives height 130.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Measure the width
        int width = desiredWidth;
        // Measure the height
        int height = (int) ((float) desiredWidth * 0.65f);
        // Give generated values to the setMeasureDimension method to setting the view
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Parcelable built by onSaveInstanceState below.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        checked = ss.checked;
        // Restores straight to an idle state with no animation; previousState is left unchanged.
        this.state = checked ? CHECKED_IDLE : UNCHECKED_IDLE;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Save the state
        SavedState ss = new SavedState(superState);
        ss.checked = checked;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        originX = originY = 0;
        fullWidth = w;

        // The track fills the top 91 percent of the height and the rest, trackOffsetY, holds the
        // shadow. For 200 x 130 this gives trackHeight 118.3, trackOffsetY 11.7, trackRadius 56.2,
        // insetGap 11.2, borderWidth 5.9, thumbMaxX 81.7 and thumbMidX 70.5.
        trackHeight = h * 0.91f;
        contentWidth = fullWidth - originX;
        contentHeight = trackHeight - originY;
        centerX = (contentWidth + originX) / 2;
        centerY = (contentHeight + originY) / 2;
        trackOffsetY = h - trackHeight;

        trackLeft = trackTop = 0;
        trackRight = trackBottom = trackLeft + trackHeight;
        thumbDiameter = contentHeight;
        trackRadius = (trackBottom - trackTop) / 2 * 0.95f;
        insetGap = 0.2f * trackRadius;

        borderWidth = (contentHeight / 2 - trackRadius) * 2;

        thumbMaxX = contentWidth - thumbDiameter;
        thumbMidX = thumbMaxX - insetGap;
        thumbCenterX = thumbBaseX = 0;
        minScale = 1 - borderWidth / contentHeight;

        // track drawing
        RectF thumbRect = new RectF(originX, originY, trackHeight, trackHeight);
        // A left half circle on the leftmost square and a right half circle on the rightmost
        // square, joined by close, form a pill spanning the full width.
        trackPath.reset();
        trackPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = (fullWidth - trackHeight);
        thumbRect.right = fullWidth;
        trackPath.arcTo(thumbRect, 270, 180);
        trackPath.close();

        trackRect.left = trackLeft;
        trackRect.right = trackRight;
        trackRect.top = trackTop + borderWidth / 2;
        trackRect.bottom = trackBottom - borderWidth / 2;

        shadowGradient = new RadialGradient(
                thumbDiameter / 2, thumbDiameter / 2, thumbDiameter / 2, 0xff000000, 0x00000000,
                Shader.TileMode.CLAMP);
    }

    /**
     * A tap counts on ACTION_UP only while the switch is idle and at least one progress value is
     * 0; ACTION_DOWN returns true so the view keeps receiving the gesture, and other actions go to
     * View's own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!toggleable) {
            return true;
        }

        // change state only if item is not animating its thumb
        if ((state == CHECKED_IDLE || state == UNCHECKED_IDLE) &&
                ((slideProgress * releaseProgress) == 0f)) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    // UP moves to the pressing state of the current side, then transitionTo moves
                    // on to the opposite idle state in the same call, so the pressing state only
                    // serves as previousState for computeThumbX.
                    previousState = state;
                    if (state == UNCHECKED_IDLE) {
                        setThumbState(UNCHECKED_PRESSING);
                    } else if (state == CHECKED_IDLE) {
                        setThumbState(CHECKED_PRESSING);
                    }
                    releaseProgress = 1f;
                    invalidate();
                    if (state == UNCHECKED_PRESSING) {
                        transitionTo(CHECKED_IDLE);
                    } else if (state == CHECKED_PRESSING) {
                        transitionTo(UNCHECKED_IDLE);
                    }

                    // The listener receives the value set by transitionTo; only touches call it,
                    // setChecked does not.
                    if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(HboSwitchView.this, checked);
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * No progress is restarted, so when nothing is animating releaseProgress is 0 and the thumb
     * jumps straight to its end; no listener is called.
     */
    public void setChecked(boolean checked) {
        setThumbState(checked ? CHECKED_IDLE : UNCHECKED_IDLE);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Non-toggleable switches draw a gray thumb and toggleable ones a white thumb, both colors
     * taken from resources.
     */
    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
        if (this.toggleable) {
            thumbColor = getResources().getColor(R.color.colorWhite);
        } else {
            thumbColor = getResources().getColor(R.color.colorGray11);
        }
        postInvalidate();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View button, boolean isChecked);
    }

    /**
     * Carries only the checked flag, written as 1 or 0 after the superclass state; the Parcel
     * constructor reads it back in the same order.
     */
    static final class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            checked = 1 == in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }
    }

}
