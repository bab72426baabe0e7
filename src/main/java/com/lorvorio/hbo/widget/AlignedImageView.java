/*
 * Image view that scales its drawable to cover the padded area without distortion, cropping the
 * overflow, and pins it to one edge chosen by an alignment attribute rather than centering it.
 * Constructors read the alignment and switch to matrix scaling, and each setFrame recomputes the
 * matrix for the new size.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hk.hbo.hbogo.R;

public class AlignedImageView extends AppCompatImageView {
    private int alignment;

    public AlignedImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    private void updateImageMatrix() {
        if (getDrawable() == null)
            return;
        Matrix imageMatrix = getImageMatrix();
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float deltaX = 0;
        float deltaY = 0;
        float scale;
        // The aspect ratios are compared by cross-multiplying instead of dividing. For example, a
        // 200x100 drawable in a 100x100 view gives 20000 > 10000, so scale = 1.0 and deltaX = (100
        // - 200) * 0.5 = -50, which centers the overflow.
        if (drawableWidth * viewHeight > viewWidth * drawableHeight) {	// drawable wider than the view
            scale = ((float) viewHeight) / drawableHeight;
            deltaX = (viewWidth - scale * drawableWidth) * .5f;
        }
        else {	// drawable taller than the view
            scale = ((float) viewWidth) / drawableWidth;
            deltaY = (viewHeight - scale * drawableHeight) * .5f;
        }
        // A code only matters on the axis that overflows: for that 200x100 drawable, right (3)
        // sets deltaX = 100 - 200 = -100, while top or bottom leave deltaY at 0.
        switch (alignment) {
        case 0: // top
            deltaY = 0;
            break;
        case 1: // bottom
            deltaY = viewHeight - scale * drawableHeight;
            break;
        case 2: // left
            deltaX = 0;
            break;
        case 3: // right
            deltaX = viewWidth - scale * drawableWidth;
            break;
        default:
        }
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(imageMatrix);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AlignedImageView);
            // Without the attribute the default is 2 (left). The one-argument constructor skips
            // this block, so its alignment stays at the field default 0 (top).
            alignment = a.getInt(0, 2);
            a.recycle();
        }
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs on every frame assignment, after super applies the new bounds.
        boolean changed = super.setFrame(l, t, r, b);
        updateImageMatrix();
        return changed;
    }

    public AlignedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public AlignedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
}
