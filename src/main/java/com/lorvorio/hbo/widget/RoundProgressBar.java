/*
 * Draws a circular progress indicator over the image view's own content. It draws a full ring, an
 * optional filled centre, a percentage label, and a progress arc swept from startAngle. Styling
 * comes from XML attributes in the constructor and from plain setters. max and progress share the
 * object's lock, and setProgress posts its redraw, so it can be called off the UI thread. In FILL
 * style the progress becomes a solid pie slice and the label is hidden.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hk.hbo.hbogo.R;

/**
 * 圆形进度条--自绘控件
 *
 */
public class RoundProgressBar extends AppCompatImageView {

    private Paint paint;
    private int roundColor; //圆形颜色
    private int roundProgressColor; //圆弧颜色
    private int textColor;  //中间进度百分比字符串的颜色
    private float textSize; //中间进度百分比字符串的字体大小
    private float roundWidth;   //圆形的宽度
    private int max;    //最大进度
    private int progress;   //当前进度
    private boolean textIsDisplayable;  //是否显示中间的进度
    private int style;  //进度的风格，实心或者空心
    private int startAngle; //开始绘制的角度
    private int centerColor;

    /**
     * Values for style: STROKE draws an arc along the ring, FILL draws a filled sector.
     */
    private static final int STROKE = 0;
    private static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性值
        roundColor = mTypedArray.getColor(2, Color.RED);
        roundProgressColor = mTypedArray.getColor(3, Color.GREEN);
        textColor = mTypedArray.getColor(7, Color.GREEN);
        // These dimension defaults are used as raw pixels, not dp. A style of 0 is STROKE, and a
        // centerColor of 0 means no centre fill.
        textSize = mTypedArray.getDimension(9, 15);
        roundWidth = mTypedArray.getDimension(4, 5);
        max = mTypedArray.getInteger(1, 100);
        textIsDisplayable = mTypedArray.getBoolean(8, true);
        style = mTypedArray.getInt(6, 0);
        startAngle = mTypedArray.getInt(5, -90);
        centerColor = mTypedArray.getColor(0, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Half the stroke is subtracted so the ring stays inside the view. Width 200 and
        // roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100. The same
        // width-derived centre serves as both x and y.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环
        if(centerColor != 0) {
            paint.setAntiAlias(true);  //消除锯齿
            paint.setColor(centerColor);
            paint.setStyle(Paint.Style.FILL);
            // The fill stops one pixel inside the ring's inner edge: 95 - 5 - 1 gives 89.
            canvas.drawCircle(centre, centre, radius - roundWidth / 2 - 1, paint); //填充圆环内部
        }
        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // The result is truncated: progress 33 of max 200 gives 16.5, so 16. With max 0, progress
        // is clamped to 0, the float division gives NaN, and NaN casts to 0.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label appears only in STROKE style and never at 0%. Shifting left by half the
        // measured width centres it, and adding half the text size lowers the baseline to about
        // mid-height.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
        }
        /**
         * 画圆弧 ，画圆环的进度
         */
        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色
        // Uses the same centre and radius as the ring, so the arc lies exactly over it.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE:
                // The sweep uses integer maths, so a max of zero draws no arc. For example,
                // progress 25 and max 100 sweep 90 degrees clockwise from startAngle, which
                // defaults to -90, the top.
                paint.setStyle(Paint.Style.STROKE);
                //根据进度画圆弧
                if (max > 0) {
                    canvas.drawArc(oval, startAngle, 360 * progress / max, false, paint);
                }
                break;
            case FILL:
                // useCenter true joins the arc to the centre, giving a pie slice; nothing is drawn
                // at zero progress.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max > 0) {
                    //根据进度画圆弧
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);
                }
                break;
        }
    }

    /**
     * 获取进度条的最大值
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取当前进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置最大进度
     */
    public synchronized void setMax(int _max) {
        // Zero is accepted. No redraw is posted, so the new max shows on the next draw.
        if (_max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = _max;
    }

    /**
     * 设置当前进度
     */
    public synchronized void setProgress(int _progress) {
        // Progress is clamped into 0..max before storing: -5 becomes 0, and 150 with max 100
        // becomes 100. postInvalidate then schedules a redraw from any thread.
        if (_progress < 0) {
            _progress = 0;
        }
        if (_progress > max) {
            _progress = max;
        }
        if (_progress <= max) {
            this.progress = _progress;
            postInvalidate();
        }

    }

    public int getCircleColor() {
        return roundColor;
    }

    /**
     * This setter and the other colour and size setters only store the value, so the change shows
     * on the next redraw.
     */
    public void setCircleColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public int getCircleProgressColor() {
        return roundProgressColor;
    }

    public void setCircleProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
