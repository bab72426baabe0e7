/*
 * Replaces a range of text with the same text drawn over a solid colored box. LinkHighlighter uses
 * it for items added with useBackground set, passing the link's text color.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class ColorBoxSpan extends ReplacementSpan {

    private int color;

    public ColorBoxSpan(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The box is as wide as the measured text. Vertically it spans the same band as
        // BackgroundImageSpan: bottom minus descent plus 6 to bottom plus 6.
        float right = x + paint.measureText(text, start, end);
        float bottomBg = bottom - paint.descent() + 6;
        float topBg = bottom;
        RectF rectBackgroundn = new RectF(x, bottomBg, right, topBg + 6);
        paint.setColor(color);
        canvas.drawRect(rectBackgroundn, paint);
        paint.setColor(paint.getColor());
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reported width is the text width plus a tenth of the descent, truncated to an int.
        // For example, 120.4 wide with descent 8 gives 121.
        return (int) ((paint.descent() * 0.1f) + paint.measureText(text, start, end));
    }
}
