/*
 * Draws a PIN-style password entry as a row of circles instead of text. Each cell gets a filled
 * disc, each entered character gets a small dot, and the cell holding the last character gets a
 * focus ring. The entered text and an error flag set by shake() drive every redraw. A text watcher
 * caps the length, and any text change clears the error flag.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.DeviceUtils2;

public class PasswordView extends AppCompatEditText {

    private int passwordLength = 6;
    private int emptyColor = Color.parseColor("#d1d2d6");
    private int strokeWidth = 1;
    private int padding = 0;
    private int focusColor = Color.parseColor("#4E84C4");
    private int gap = 1;
    private int errorColor = Color.parseColor("#cb3435");
    private int dotRadius = 6;
    private int circleRadius = 50;

    private Paint paint;
    private int cellWidth;


    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs before readAttributes. The watcher reads passwordLength from the field on
        // every change, so a length set in XML still applies.
        initView();
        readAttributes(context, attrs);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setCursorVisible(true);
    }

    /**
     * Treats its argument as dp and returns pixels, truncated: 6 at density 2.75 gives 16.5, so
     * 16.
     */
    private int dpToPx(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics());
    }

    private void drawDots(Canvas canvas) {
        int inputLength = getText().length();
        // Text can briefly run one character past passwordLength before the watcher trims it, so
        // the dot count is clamped to the cell count.
        if (inputLength > passwordLength) {
            inputLength = passwordLength;
        }


        paint.setColor(errorColor);
        paint.setStyle(Paint.Style.FILL);
        int size = DeviceUtils2.sp2px(MyApplication.getAppContext(), 16);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;

        for (int i = 0; i < inputLength; i++) {
            // Cell i is centred at cellWidth*i + cellWidth/2 + gap*i + strokeWidth. With cellWidth
            // 91, gap 10 and strokeWidth 1, cell 2 sits at 182 + 45 + 20 + 1 = 248.
            canvas.drawCircle(cellWidth * i + cellWidth / 2 + gap * i + strokeWidth, getHeight() / 2, dotRadius, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // In the error state every cell is outlined in red and no focus ring is drawn. Otherwise
        // only the last entered cell gets a focus-coloured ring, and empty text draws no ring.
        if (error) {
            paint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.colorRed));
            for (int i = 0; i < passwordLength; i++) {
                canvas.drawCircle(cellWidth * i + cellWidth / 2 + gap * i + strokeWidth, getHeight() / 2, circleRadius, paint);
            }
        }
        paint.setColor(focusColor);
        if (!error && inputLength >= 1) {
            canvas.drawCircle(cellWidth * (inputLength - 1) + cellWidth / 2 + gap * (inputLength - 1) + strokeWidth, getHeight() / 2, circleRadius, paint);
        }
    }

    private void drawEmptyCircles(Canvas canvas) {
        paint.setColor(emptyColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // Drawn before drawDots, so the dots and rings land on top of these discs.
        for (int i = 0; i < passwordLength; i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2 + gap * i + strokeWidth, getHeight() / 2, circleRadius, paint);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        // Attributes are read by numeric index. Dimension defaults are the field values taken as
        // dp, so circleRadius 50 becomes 50dp in pixels, while padding defaults to 0 px.
        gap = (int) ta.getDimension(5, dpToPx(gap));
        dotRadius = (int) ta.getDimension(8, dpToPx(dotRadius));
        passwordLength = ta.getInt(7, passwordLength);
        strokeWidth = (int) ta.getDimension(2, dpToPx(strokeWidth));
        padding = (int) ta.getDimension(1,
                0);
        emptyColor = ta.getColor(0, emptyColor);
        focusColor = ta.getColor(4, focusColor);
        errorColor = ta.getColor(6, errorColor);
        circleRadius = (int) ta.getDimension(3, dpToPx(circleRadius));
        ta.recycle();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // An empty filter array removes any length filter. This lets one character past
        // passwordLength through, so the watcher below decides what to keep.
        InputFilter[] filterArray = new InputFilter[0];
        setFilters(filterArray);


        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // If a shake is pending and the text overflows, entry restarts with only the newly
                // typed last character. A plain overflow keeps the first passwordLength
                // characters. The setText call re-enters this watcher, but by then error is false
                // and the length is in range, so nothing more happens.
                if (error && (s.length() >= passwordLength + 1)) {
                    error = false;
                    setText(s.subSequence(s.length() - 1, s.length()).toString());
                    setSelection(getText() != null ? getText().length() : 0);
                } else if (s.length() >= passwordLength + 1) {
                    error = false;
                    setText(s.subSequence(0, passwordLength).toString());
                    setSelection(getText() != null ? getText().length() : 0);
                }
                error = false;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private Animation shakeAnimation;

    private Animation createShakeAnimation() {
        // Moves the view up to 10 px right. CycleInterpolator(5) turns this into five swings over
        // 450 ms, and fillAfter false leaves the view where it started.
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(450);
        animation.setFillAfter(false);
        return animation;
    }

    private boolean error;

    public void shake() {
        error = true;
        if (shakeAnimation == null) {
            shakeAnimation = createShakeAnimation();
        }
        // Clearing first lets a new shake restart one still running; invalidate then shows the red
        // outlines at once.
        clearAnimation();
        setAnimation(shakeAnimation);
        shakeAnimation.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width left after the gaps is split with integer division: width 600, gap 10 and six
        // cells give (600 - 50) / 6 = 91.
        cellWidth = (getWidth() - (gap * (passwordLength - 1))) / passwordLength;
        drawEmptyCircles(canvas);
        // super.onDraw is not called, so the entered characters appear only as dots.
        drawDots(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

}
