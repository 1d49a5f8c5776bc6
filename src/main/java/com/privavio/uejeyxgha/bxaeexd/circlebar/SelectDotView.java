/*
 * Draws a vertical selection marker: two equal circles at the top and bottom of the view, joined
 * by a line, stroked in a dark border colour and filled with yellow while selected. onMeasure
 * sizes the circles from the measured width, onDraw reads that geometry, and setSelect toggles the
 * fill and asks for a redraw.
 */
package com.privavio.uejeyxgha.bxaeexd.circlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.base.util.DensityUtils;

public class SelectDotView extends View {
    public int height;
    public int width;
    /**
     * Starting value only; onMeasure replaces it with half the width minus margins before onDraw
     * uses it.
     */
    public int radius = DensityUtils.dpToPx(5.0f);
    public int margin = DensityUtils.dpToPx(0.5f);

    public Paint linePaint;
    public Paint fillPaint;
    public Paint borderPaint;


    public boolean selected = false;

    public SelectDotView(Context context) {
        this(context, null);
    }

    public SelectDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(0.5f));


        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FFD146"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#333333"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(1.0f));


    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //上半部分的圆以及描边，选中时填充
        if (selected) canvas.drawCircle(width / 2, margin + radius, radius, fillPaint);
        // The border is drawn after the fill so the outline stays visible over the yellow.
        canvas.drawCircle(width / 2, margin + radius, radius, borderPaint);
        //中间描边
        canvas.drawLine(width / 2, margin + radius * 2, width / 2, height - radius * 2 - margin, borderPaint);
        //下半部分的圆以及描边
        if (selected) canvas.drawCircle(width / 2, height - radius - margin, radius, fillPaint);
        canvas.drawCircle(width / 2, height - radius - margin, radius, borderPaint);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // The circle fills the width less a margin on each side, e.g. width 20px and margin 1px
        // give radius 9, so the top circle spans y 1 to 19.
        radius = (width - margin * 2) / 2;

    }

    public void setSelect(boolean isSelect) {
        // An unchanged state returns early and skips a redraw.
        if (selected == isSelect) {
            return;
        }
        selected = isSelect;
        invalidate();
    }
}
