/*
 * Renders a trend chart for a list of ItemStatus entries. Each entry gets an equal-width column,
 * with its value printed in a row near the top, its name under a horizontal baseline, and a smooth
 * gradient curve through the scaled values. setData must run first: it stores the list and derives
 * columnWidth and valueScale, which every draw method reads. onDraw draws nothing when the list is
 * null or empty. The view measures itself to the width and height fields, which init sets to the
 * screen width and 120dp.
 */
package com.privavio.uejeyxgha.bxaeexd.circlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.syvanex.model.ItemStatus;

import java.util.ArrayList;

import app.base.util.DimensionUtils2;

public class TrendChartView extends View {

    public ArrayList<ItemStatus> entries;
    /**
     * Pixels per unit of value; the largest entry's curve point sits the full plotting height
     * above the baseline.
     */
    public float valueScale;
    public int width;
    public int height;
    public int leftMargin;
    public int valueBaseOffset;
    public int valueTextOffset;
    public int rightPadding;
    public int columnWidth;
    public int baselineOffset;
    public int bottomPadding;

    public Paint linePaint;
    public Paint baselinePaint;

    public TextPaint nameTextPaint;
    public TextPaint valueTextPaint;


    public TrendChartView(Context context) {
        this(context, null);
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        //默认尺寸
        width = DimensionUtils2.screenWidth(getContext());
        height = DimensionUtils2.dpToPx(getContext(), 120.0f);

        //内边距定义
        leftMargin = DimensionUtils2.dpToPx(getContext(), 20.0f);
        rightPadding = DimensionUtils2.dpToPx(getContext(), 41.0f);
        valueTextOffset = DimensionUtils2.dpToPx(getContext(), 13.0f);
        bottomPadding = DimensionUtils2.dpToPx(getContext(), 12.0f);
        baselineOffset = DimensionUtils2.dpToPx(getContext(), 20.0f);
        valueBaseOffset = DimensionUtils2.dpToPx(getContext(), 20.0f);
        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(), 4.0f));
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        baselinePaint = new Paint();
        baselinePaint.setColor(Color.parseColor("#D4E8F0"));
        baselinePaint.setAntiAlias(true);
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(), 1.0f));

        nameTextPaint = new TextPaint();
        nameTextPaint.setColor(Color.parseColor("#333333"));
        nameTextPaint.setTextSize(DimensionUtils2.dpToPx(getContext(), 12.0f));
        nameTextPaint.setAntiAlias(true);

        valueTextPaint = new TextPaint();
        valueTextPaint.setColor(Color.parseColor("#999999"));
        valueTextPaint.setTextSize(DimensionUtils2.dpToPx(getContext(), 12.0f));
        valueTextPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entries == null || entries.isEmpty()) return;
        drawNames(canvas);
        drawBaseline(canvas);
        drawValues(canvas);
        drawCurve(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and reports the size fields, because setData derives column
        // widths from these same fields.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setData(ArrayList<ItemStatus> entries) {
        this.entries = entries;
        // 宽度减去padding值
        columnWidth = entries.isEmpty() ? 0 : (width - leftMargin - rightPadding) / entries.size();

        int maxValue = 0;
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).getValue() > maxValue)
                maxValue = this.entries.get(i).getValue();
        }
        // Plot height is the view height minus bottomPadding twice, the baseline band and the
        // value-text area: 120-12-20-20-13-12 = 43dp. Dividing by at least 1 keeps an all-zero
        // list from dividing by zero. With a max value of 86, each unit is 0.5dp, and the peak
        // lands 45dp from the top, just below the value row at 33dp.
        valueScale = ((height - bottomPadding - baselineOffset - valueBaseOffset - valueTextOffset - bottomPadding) * 1.0f) / Math.max(maxValue, 1);
        invalidate();
    }

    public final void drawCurve(Canvas canvas) {

        PointF point1 = new PointF();
        PointF point2 = new PointF();
        Path path = new Path();

        // Each pass adds one cubic segment between entries i and i+1, so a single entry draws no
        // curve.
        for (int i = 0; i < entries.size() - 1; i++) {
            // The curve starts at the left edge of the first column and ends at the right edge of
            // the last, while inner points sit at column centres; e.g. with 100px columns and 7
            // entries, x runs leftMargin, +150, +250, up to +550, then +700.
            if (i == 0) {
                point1.x = leftMargin + columnWidth * i;
            } else {
                point1.x = leftMargin + columnWidth * i + columnWidth / 2;
            }
            // Baseline y minus the scaled value, so larger values plot higher.
            point1.y = height - baselineOffset - bottomPadding - valueScale * entries.get(i).getValue();

            if (i == entries.size() - 2) {
                point2.x = leftMargin + columnWidth * (i + 1) + columnWidth;
            } else {
                point2.x = leftMargin + columnWidth * (i + 1) + columnWidth / 2;
            }
            point2.y = height - baselineOffset - bottomPadding - valueScale * entries.get(i + 1).getValue();
            PointF controlPoint1 = new PointF();
            PointF controlPoint2 = new PointF();


            // Both control points share the midpoint x and take each end's y, giving flat tangents
            // at every data point and an S-shaped join.
            controlPoint1.x = (point1.x + point2.x) / 2f;
            controlPoint1.y = point1.y;
            controlPoint2.x = controlPoint1.x;
            controlPoint2.y = point2.y;

            //-----Path绘制贝塞尔曲线
            path.moveTo(point1.x, point1.y);
            path.cubicTo(controlPoint1.x, controlPoint1.y,
                    controlPoint2.x, controlPoint2.y,
                    point2.x, point2.y);

            // The path keeps all earlier segments and is stroked whole on each pass, so the last
            // stroke's gradient spans x 0 to the curve's end.
            LinearGradient linearGradient = new LinearGradient(0f, 0f, point2.x, 0f, new int[]{
                    Color.parseColor("#09DF97"), Color.parseColor("#FFC506"), Color.parseColor("#FF524F"), Color.parseColor("#D139F3"),
                    Color.parseColor("#6E61FB")}, new float[]{0f, 0.25f, 0.5f, 0.75f, 1f}, Shader.TileMode.CLAMP);
            linePaint.setShader(linearGradient);
            canvas.drawPath(path, linePaint);

        }
    }

    public final void drawBaseline(Canvas canvas) {
        // Spans only the column area, which can stop short of the right padding edge by the
        // remainder of the column division.
        canvas.drawLine(leftMargin, height - bottomPadding - baselineOffset, leftMargin + columnWidth * entries.size(), height - bottomPadding - baselineOffset, baselinePaint);
    }

    public final void drawNames(Canvas canvas) {

        for (int i = 0; i < entries.size(); i++) {
            // 获取每一个title的宽度
            float fitTextWidth = nameTextPaint.measureText(entries.get(i).getName());
            // Centres the label in its column; columnWidth / 2 is integer division.
            int drawPositionX = (int) (leftMargin + columnWidth * i + (columnWidth / 2 - fitTextWidth / 2));
            // Offsets by half the text height from the middle of the baselineOffset band, placing
            // the label within the band below the baseline.
            int drawPositionY = (int) (height - bottomPadding - (baselineOffset / 2 - (nameTextPaint.getFontMetrics().bottom - nameTextPaint.getFontMetrics().top) / 2));
            canvas.drawText(entries.get(i).getName(), drawPositionX, drawPositionY, nameTextPaint);
        }
    }

    public final void drawValues(Canvas canvas) {
        for (int i = 0; i < entries.size(); i++) {
            float fitTextWidth = valueTextPaint.measureText("" + entries.get(i).getValue());
            int drawPositionX = (int) (leftMargin + columnWidth * i + (columnWidth / 2 - fitTextWidth / 2));
            // Every value shares one fixed row measured from the top, not the height of its curve
            // point.
            int drawPositionY = (valueTextOffset + valueBaseOffset);
            canvas.drawText("" + entries.get(i).getValue(), drawPositionX, drawPositionY, valueTextPaint);
        }
    }
}
