/*
 * Draws an inline image and, when enabled, a colored bar across the given width at the bottom of
 * the line. LinkHighlighter builds it for the trailing icon, passing the scaled drawable width and
 * the icon's color resource. The icon's underlined flag decides whether the bar is drawn.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class BackgroundImageSpan extends ImageSpan {

    private int width;
    private Context context;
    private int colorRes;
    private boolean hasBackground;

    public BackgroundImageSpan(Context context, Drawable drawable, int verticalAlignment, int width, int colorRes, boolean hasBackground) {
        super(drawable, verticalAlignment);

        this.width = width;
        this.context = context;
        this.colorRes = colorRes;
        this.hasBackground = hasBackground;
    }
    @Override
    public void draw(@NonNull Canvas canvas, @NonNull CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        // The image is painted first, so where the two overlap, the bar covers the image's lower
        // edge.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);

        if(hasBackground){
            float right = x + width;
            // The bar runs from bottom minus descent plus 6 down to bottom plus 6. For example,
            // bottom 100 and descent 8 give a rectangle from 98 to 106.
            float bottomBg = bottom - paint.descent() + 6;
            float topBg = bottom;
            paint.setColor(context.getResources().getColor(colorRes));

            RectF rectBackgroundn = new RectF(x, bottomBg, right, topBg + 6);
            canvas.drawRect(rectBackgroundn, paint);

            paint.setColor(paint.getColor());
        }

    }
}
