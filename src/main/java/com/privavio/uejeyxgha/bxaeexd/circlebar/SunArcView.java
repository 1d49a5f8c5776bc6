/*
 * Draws a half-circle sun path with the day's elapsed part filled and stroked, an icon at the
 * sun's current position, and sunrise and sunset times under the two ends. initDimensions runs
 * from the constructor and fixes the view size, arc geometry and paints. setMoonSun then parses
 * the two times and precomputes the arc points. onDraw uses those points to draw the arc and
 * labels. setMoonSun relies on viewWidth and viewHeight already being set, and drawArc relies on
 * the point list it builds.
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

import com.zenrotec.oieyueyxg.weather.DailyForecast;
import com.lq.weather.liuying.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.base.util.DateUtils;
import app.base.util.DimensionUtils2;

/**
 * A view that shows the sun arc and the position of the sun in the day.
 */

public class SunArcView extends View
{
    public int textMargin;
    public int topPadding;
    public int bottomPadding;
    public int baseOffset;

    public int viewWidth;
    public int viewHeight;
    /**
     * Arc radius in dp; each use converts it to pixels through DimensionUtils2.dpToPx.
     */
    public int sunRadius = 55;

    public Paint dashPaint;
    public Paint fillPaint;
    public Paint bitmapPaint;
    public Paint progressPaint;
    public TextPaint textPaint;

    /**
     * These end points have the same coordinates as the first and last entries of points; only the
     * labels use them.
     */
    public Point sunrisePoint;
    public Point sunsetPoint;

    /**
     * Points along the arc from the left end to the right end, rebuilt by each setMoonSun call.
     */
    public List<Point> points = new ArrayList<>();

    public long sunriseTime;
    public long sunsetTime;

    /**
     * The daily sun info.
     */
    public DailyForecast sunMoonInfo;

    /**
     * Constructor.
     *
     * @param context
     *         the context
     */
    public SunArcView(Context context)
    {
        this(context,null);
    }

    public SunArcView(Context context, AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public SunArcView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Until setMoonSun supplies data there are no points, so nothing is drawn.
        if (sunMoonInfo == null){
            return;
        }
        drawTimeLabels(canvas);
        // Labels are drawn before the arc, so the arc paints over them where they overlap.
        drawArc(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and always reports the fixed size from initDimensions.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Parses sunrise and sunset with the pattern yyyy-MM-dd HH:mm:ss and lays points along the
     * upper half circle centred on the baseline.
     */
    public void setMoonSun(DailyForecast dailyForecast){
        this.sunMoonInfo = dailyForecast;
        points.clear();
        sunriseTime =
                DateUtils.parseDate(dailyForecast.getSunrise(),"yyyy-MM-dd HH:mm:ss").getTime();
        sunsetTime =
                DateUtils.parseDate(dailyForecast.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();
        // One arc point per ten minutes of daylight.
        int totalPathCount = (int) (Math.abs(sunsetTime - sunriseTime) / (600000));
        // For example, 06:00 to 18:00 gives 72 points 2.5 degrees apart. Angles then run from 270
        // through 360 at the top to 447.5 degrees.
        float rotateAngleOffset = 180f / totalPathCount;
        // The arc baseline works out to topPadding plus the radius, so the top of the arc sits at
        // topPadding.
        int y = viewHeight - baseOffset - textMargin - bottomPadding;
        for (int i = 0; i < totalPathCount; i++){
            double angle = (270 + i * rotateAngleOffset) * (Math.PI / 180);
            // The two ends are pinned to the exact baseline corners, because the last computed
            // angle stops one step short of 450 degrees.
            if (i == 0){
                Point p = new Point(viewWidth / 2 - DimensionUtils2.dpToPx(getContext(), sunRadius),
                        y);
                points.add(p);
            }else if (i == (totalPathCount - 1)){
                Point p = new Point(viewWidth / 2 + DimensionUtils2.dpToPx(getContext(), sunRadius),
                        y);
                points.add(p);
            }else{
                int x = (int) (viewWidth/2 + Math.sin(angle) * DimensionUtils2.dpToPx
                        (getContext(), sunRadius));
                // With angle 270 + t, sin gives the horizontal offset and cos lifts the point. At
                // i = 1, 272.5 degrees puts the point just right of the left end and slightly
                // above the baseline.
                int pointY = (int) (y - Math.cos(angle) * DimensionUtils2.dpToPx(getContext(), sunRadius));
                Point p = new Point(x, pointY);
                points.add(p);
            }
        }
        invalidate();
    }

    public final void drawArc(Canvas canvas){

        int radius = DimensionUtils2.dpToPx(getContext(), sunRadius);
        int y = viewHeight - baseOffset - textMargin - bottomPadding;
        //Draw the dashed arc.
        RectF rect = new RectF(viewWidth/2 - radius, y - radius, viewWidth/2 + radius, y + radius);
        // The 180-degree sweep from 180 degrees traces the upper half of the circle, under the
        // solid progress line.
        canvas.drawArc(rect, 180, 180, false, dashPaint);

        //Draw the elapsed part of the arc.
        Path sunriseProgressPath = new Path();
        Path sunriseFillPath = new Path();
        int currentIndex = 0;
        long currentTime = new Date().getTime();

        // currentIndex is the last arc point the sun has reached. It is 0 before sunrise and the
        // final index after sunset.
        if (currentTime <= sunriseTime){
            currentIndex = 0;
        }else{
            if (currentTime >= sunsetTime){
                currentIndex = points.size();
            }else{
                DecimalFormat df = new DecimalFormat("0.00");
                float percent = (currentTime - sunriseTime)*1.0f / Math.abs(sunsetTime -
                        sunriseTime);
                // For example, noon on a 06:00 to 18:00 day gives percent 0.5 and index 36, which
                // the next step lowers to 35.
                currentIndex = (int) (points.size() * percent);
            }
            // Subtracting one keeps the after-sunset value of points.size() a valid index.
            currentIndex = Math.max(currentIndex - 1, 0);
        }

        for(int i=0; i<points.size(); i++){
            if (i <= currentIndex){
                if (i == 0){
                    sunriseProgressPath.moveTo(points.get(i).x, points.get(i).y);
                    sunriseFillPath.moveTo(points.get(i).x, points.get(i).y);
                }else{
                    sunriseProgressPath.lineTo(points.get(i).x, points.get(i).y);
                    sunriseFillPath.lineTo(points.get(i).x, points.get(i).y);
                }
            }
        }

        // Closing through the centre of the baseline turns the traced part of the arc into a
        // filled region bounded by the centre.
        sunriseFillPath.lineTo(viewWidth / 2, y);
        sunriseFillPath.lineTo(points.get(0).x, points.get(0).y);
        sunriseFillPath.close();

        canvas.drawPath(sunriseFillPath, fillPaint);
        canvas.drawPath(sunriseProgressPath, progressPaint);

        // The icon fills a 34 dp square centred on the current arc point, 17 dp each way.
        int left = points.get(currentIndex).x - DimensionUtils2.dpToPx(getContext(), 17);
        int right = points.get(currentIndex).x + DimensionUtils2.dpToPx(getContext(), 17);
        int top = points.get(currentIndex).y - DimensionUtils2.dpToPx(getContext(), 17);
        int bottom = points.get(currentIndex).y + DimensionUtils2.dpToPx(getContext(), 17);
        // The bitmap is decoded again on every draw and scaled from its full size into that
        // square.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sps_background);
        Rect rect1 = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        canvas.drawBitmap(bmp, rect1, new RectF(left, top, right, bottom), bitmapPaint);
    }

    /**
     * Every size here is derived from dp values. The width is half the screen width, and the
     * height is the padding, text margin and radius stacked together.
     */
    public final void initDimensions(){
        textMargin = DimensionUtils2.dpToPx(getContext(), 13);
        topPadding = DimensionUtils2.dpToPx(getContext(), 15);
        bottomPadding = DimensionUtils2.dpToPx(getContext(), 15);
        baseOffset = DimensionUtils2.dpToPx(getContext(), 0);
        viewWidth = DimensionUtils2.getScreenWidth(getContext()) / 2;
        viewHeight = topPadding + bottomPadding + baseOffset + textMargin +
                DimensionUtils2.dpToPx(getContext(), sunRadius);
        //Sunrise bottom point
        sunrisePoint = new Point(viewWidth / 2 - DimensionUtils2.dpToPx(getContext(), sunRadius),
                viewHeight - baseOffset - textMargin - bottomPadding);
        //Sunset bottom point
        sunsetPoint = new Point(viewWidth / 2 + DimensionUtils2.dpToPx(getContext(), sunRadius),
                viewHeight - baseOffset - textMargin - bottomPadding);

        initPaints();
    }

    public final void drawTimeLabels(Canvas canvas){
        // Keeps the characters from eight to three before the end, so a time such as 06:12:45
        // becomes 06:12.
        String sunrise = sunMoonInfo.getSunrise().substring(sunMoonInfo.getSunrise().length() -
                8, sunMoonInfo.getSunrise().length() - 3);
        float sunriseLabelWidth = textPaint.measureText(sunrise);
        // Centred horizontally under the arc end. The baseline sits textMargin plus 7 dp below the
        // arc ends.
        canvas.drawText(sunrise, sunrisePoint.x - sunriseLabelWidth / 2, viewHeight - bottomPadding -
                baseOffset + DimensionUtils2.dpToPx(getContext(), 7), textPaint);

        String sunset = sunMoonInfo.getSunset().substring(sunMoonInfo.getSunset().length() -
                8, sunMoonInfo.getSunset().length() - 3);
        float sunsetLabelWidth = textPaint.measureText(sunset);
        canvas.drawText(sunset, sunsetPoint.x - sunsetLabelWidth / 2, viewHeight - bottomPadding -
                baseOffset+ DimensionUtils2.dpToPx(getContext(), 7), textPaint);
    }

    public final void initPaints(){
        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor("#CCCCCC"));
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(),1));
        //Set dash path effect.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10,20}, 0);
        dashPaint.setPathEffect(dashPathEffect);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#FFA93C"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(), 1));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // The stroke width has no effect while the style is FILL.
        fillPaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(),1));

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DimensionUtils2.dpToPx(getContext(), 9));
        textPaint.setAntiAlias(true);
    }
}
