/*
 * Draws a moonrise-to-moonset arc that fills in as the current time passes between the two.
 * setMoonSun parses both times, samples points along an upper semicircle and triggers a redraw.
 * onDraw then draws the two times as labels at the arc's ends, a dashed full arc, and a filled,
 * outlined portion up to now, with an icon at the current point. All geometry comes from pixel
 * sizes that initDimens sets in the constructor, so it is ready before any data arrives.
 */
package com.privavio.uejeyxgha.bxaeexd.circlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lq.weather.liuying.R;
import com.zenrotec.oieyueyxg.weather.DailyForecast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.base.util.DateUtils;
import app.base.util.DimensionUtils2;

public class MoonSunView extends View {

    public Paint dashPaint;
    public Paint linePaint;
    public Paint bitmapPaint;
    public Paint fillPaint;
    public TextPaint textPaint;

    /**
     * Semicircle radius in dp; it is converted with dp2px wherever it is used and also makes up
     * part of the view height.
     */
    public int arcSpan = 55;
    public int topPadding, bottomPadding, baseOffset, labelOffset;
    public int viewWidth, viewHeight;

    public Point moonrisePoint;
    public Point moonsetPoint;

    public DailyForecast moonSunInfo;

    /**
     * Arc samples rebuilt by setMoonSun and read by drawProgress; index 0 is the left (rise) end.
     */
    public List<Point> points = new ArrayList<>();
    public long moonriseTime, moonsetTime;

    public MoonSunView(Context context) {
        this(context, null);
    }

    public MoonSunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoonSunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before any setMoonSun call, because the sampled points depend on viewWidth and
        // viewHeight.
        initDimens();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until setMoonSun has run, only the base view is drawn.
        if (moonSunInfo == null) {
            return;
        }
        drawTimeLabels(canvas);
        drawProgress(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming measure specs are overridden by the fixed size computed in initDimens.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setMoonSun(DailyForecast moonSunInfo) {
        this.moonSunInfo = moonSunInfo;

        points.clear();

        moonriseTime = DateUtils.parseDate(moonSunInfo.getMoonrise(), "yyyy-MM-dd HH:mm:ss").getTime();

        moonsetTime = DateUtils.parseDate(moonSunInfo.getMoonset(), "yyyy-MM-dd HH:mm:ss").getTime();

        // 10分钟1个数据
        int totalCount = (int) (Math.abs((moonsetTime - moonriseTime) / (60 * 10 * 1000)));

        // One point per 10 minutes (600000 ms) of the rise-to-set span. For example, a 12 hour
        // span gives 72 points of 2.5 degrees each. A span under 10 minutes gives zero, so the
        // loop adds nothing.
        Point point;
        float unitDegree = 180f / totalCount; // 角度
        for (int i = 0; i < totalCount; i++) {  // 180度的弧线
            double sinValue;
            // At 270 degrees sin is -1 and cos is 0, giving the left end on the baseline. At 360
            // degrees the point is at the top, and near 450 degrees it is at the right end. So x =
            // centre + sin·r and y = baseline − cos·r sweep the upper half from left to right.
            double currentDegree = (270 + (unitDegree * i)) * (Math.PI / 180);// 双浮点精度
            // The first and last points are pinned to the exact ends, because the last sampled
            // angle stops one step short of 450 degrees.
            if (i == 0) {
                // 第一点 // 弧线绘制左边对齐
                point = new Point((viewWidth / 2 - DimensionUtils2.dp2px(getContext(), arcSpan)),
                        viewHeight - baseOffset - labelOffset - bottomPadding);
                points.add(point);
            } else if (i == totalCount - 1) {
                // 最后点 // 弧线绘制右边对齐
                point = new Point((viewWidth / 2 + DimensionUtils2.dp2px(getContext(), arcSpan)),
                        viewHeight - baseOffset - labelOffset - bottomPadding);
                points.add(point);

            } else {
                sinValue = Math.sin(currentDegree);
                int x = (int) (viewWidth / 2 + sinValue * DimensionUtils2.dp2px(getContext(), arcSpan));

                double cosValue = Math.cos(currentDegree);
                int y = (int) (viewHeight - baseOffset - labelOffset - bottomPadding - cosValue * DimensionUtils2.dp2px(getContext(), arcSpan));

                point = new Point(x, y);
                points.add(point);
            }
        }
        invalidate();
    }

    public final void drawProgress(Canvas canvas) {
        //中景之弧底  半圆
        int radius = DimensionUtils2.dp2px(getContext(), arcSpan); //弧度大小   上左右空间
        // drawArc measures angles clockwise from 3 o'clock, so starting at 180 and sweeping 180
        // covers the upper half, matching the sampled points.
        canvas.drawArc(new RectF((viewWidth / 2 - radius), (viewHeight - baseOffset - labelOffset - bottomPadding - radius), (viewWidth / 2 + radius), (viewHeight - baseOffset - labelOffset - bottomPadding + radius)), 180, 180, false, dashPaint);

        Path progressPath = new Path(); //进度线路
        Path linePath = new Path(); //进度线路
        Date date = new Date();
        long startTime = date.getTime();

        // Before rise the index stays 0, placing the icon at the left end. After set it becomes
        // size−1. Between the two it is (int)(size·rate)−1; for example, 72 points at rate 0.5
        // gives 35. Very early in the span size·rate is below 1, so the index is −1 and only the
        // dashed arc is drawn.
        int progress = 0;
        if (startTime <= moonriseTime) {
            progress = 0;
        } else {
            if (startTime >= moonsetTime) {
                progress = points.size();
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                // 0-1
                float rate = 1.0f * (startTime - moonriseTime) / Math.abs((moonsetTime - moonriseTime));
                progress = (int) (points.size() * rate);
            }

            progress = progress - 1;
        }

        if (progress < 0) {
            return;
        }

        // Both paths trace points 0 through progress; only progressPath is closed and filled.
        for (int i = 0; i < points.size(); i++) {
            if (i <= progress) {
                if (i == 0) {
                    progressPath.moveTo(points.get(i).x, points.get(i).y);
                    linePath.moveTo(points.get(i).x, points.get(i).y);

                } else {
                    progressPath.lineTo(points.get(i).x, points.get(i).y);
                    linePath.lineTo(points.get(i).x, points.get(i).y);
                }
            }
        }
        // Closing through the baseline centre turns the traced arc into a wedge, so the fill
        // covers the area between the arc and the centre.
        progressPath.lineTo(viewWidth / 2, viewHeight - baseOffset - labelOffset - bottomPadding);
        progressPath.lineTo(points.get(0).x, points.get(0).y);
        progressPath.close();

        //填充
        canvas.drawPath(progressPath, fillPaint);
        canvas.drawPath(linePath, linePaint);

        // A 26dp square centred on the current point, which the icon is scaled into.
        int left = points.get(progress).x - DimensionUtils2.dp2px(getContext(), 13);
        int top = points.get(progress).y - DimensionUtils2.dp2px(getContext(), 13);
        int right = points.get(progress).x + DimensionUtils2.dp2px(getContext(), 13);
        int bottom = points.get(progress).y + DimensionUtils2.dp2px(getContext(), 13);

        // indicator icon drawn at the current position on the arc
        Bitmap sunIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.m550);
        Rect src = new Rect(0, 0, sunIcon.getWidth(), sunIcon.getHeight());
        RectF dst = new RectF(left, top, right, bottom);
        canvas.drawBitmap(sunIcon, src, dst, bitmapPaint);
    }

    public final void initDimens() {
        topPadding = DimensionUtils2.dp2px(getContext(), 15);
        bottomPadding = DimensionUtils2.dp2px(getContext(), 15);
        baseOffset = DimensionUtils2.dp2px(getContext(), 0);
        labelOffset = DimensionUtils2.dp2px(getContext(), 13);
        // Half the screen width; the arc is centred horizontally at viewWidth / 2.
        viewWidth = DimensionUtils2.getScreenWidth(getContext()) / 2;
        // The height is the paddings plus the radius, so the baseline (viewHeight − baseOffset −
        // labelOffset − bottomPadding) equals topPadding + radius. With the defaults the height is
        // 15+15+0+13+55 = 98dp, the baseline is at 70dp and the arc's top touches 15dp.
        viewHeight = topPadding + bottomPadding + baseOffset + labelOffset + DimensionUtils2.dp2px(getContext(), arcSpan);

        // Fixed arc end points, used only as horizontal anchors for the time labels.
        moonrisePoint = new Point((viewWidth / 2 - DimensionUtils2.dp2px(getContext(), arcSpan)), viewHeight - baseOffset - labelOffset - bottomPadding);    //弧线左边开始遍历绘制
        moonsetPoint = new Point((viewWidth / 2 + DimensionUtils2.dp2px(getContext(), arcSpan)), viewHeight - baseOffset - labelOffset - bottomPadding);

        initPaints();
    }

    public final void drawTimeLabels(Canvas canvas) {
        // Takes the characters from the 8th-last to the 3rd-last of a "yyyy-MM-dd HH:mm:ss"
        // string, which is HH:mm. For example, "… 18:42:10" becomes "18:42". The string must have
        // at least 8 characters.
        String risingtime = moonSunInfo.getMoonrise().substring(moonSunInfo.getMoonrise().length() - 8, moonSunInfo.getMoonrise().length() - 3);
        // The text is centred on the arc end. Its baseline sits at the arc baseline + labelOffset
        // + 7dp, which is 90dp with the defaults and falls inside the bottom padding.
        canvas.drawText(risingtime,
                (moonrisePoint.x - textPaint.measureText(risingtime) / 2),
                (viewHeight - bottomPadding - baseOffset + DimensionUtils2.dp2px(getContext(), 7)),
                textPaint);

        String sunset = moonSunInfo.getMoonset().substring(moonSunInfo.getMoonset().length() - 8, moonSunInfo.getMoonset().length() - 3);
        canvas.drawText(sunset,
                (moonsetPoint.x - textPaint.measureText(sunset) / 2),
                (viewHeight - bottomPadding - baseOffset + DimensionUtils2.dp2px(getContext(), 7)),
                textPaint);
    }

    public final void initPaints() {
        // 中景底线，浅灰虚线
        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor("#CCCCCC"));
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DimensionUtils2.dp2px(getContext(), 1));
        // Dash pattern in pixels: 10 drawn, then 20 skipped, starting at phase 0.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        dashPaint.setPathEffect(dashPathEffect);

        linePaint = new Paint(); // 实线
        // Solid blue stroke drawn over the traced part of the arc.
        linePaint.setColor(Color.parseColor("#3E92FF"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DimensionUtils2.dp2px(getContext(), 1));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        // Light fill for the wedge under the traced part of the arc.
        fillPaint.setColor(Color.parseColor("#EAF3FF"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DimensionUtils2.dp2px(getContext(), 1));

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DimensionUtils2.dp2px(getContext(), 9));
        textPaint.setAntiAlias(true);
    }
}
