/*
 * Draws a half-day sun path: a dashed upper semicircle, the part of it already travelled since
 * sunrise as an orange stroke over a filled wedge, a sun icon at the current position, and the
 * sunrise and sunset times under the two ends. initDimensions fixes every size at construction,
 * setMoonSun turns the forecast's times into a list of points along the arc, and drawSunArc picks
 * one of those points from the current clock time. Nothing is drawn until setMoonSun has supplied
 * a forecast.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.base.util.DateUtils;
import app.base.util.DimensionUtils2;

public class SunMoonView extends View {

    /**
     * Radius in dp, converted on each use; with 22dp margins and a 13dp label gap the view is
     * 22+22+0+13+60 = 117dp tall.
     */
    public int arcRadius = 60;
    public int topMargin;
    public int bottomMargin;
    public int bottomOffset;
    public int labelGap;
    public int viewWidth;
    public int viewHeight;
    public Paint arcPaint;
    public Paint pathStrokePaint;
    public Paint fillPaint;
    public Paint bitmapPaint;
    public TextPaint textPaint;
    /**
     * Left and right ends of the arc's horizontal diameter, used only to centre the time labels.
     */
    public Point sunrisePoint;
    public Point sunsetPoint;
    public long sunriseMillis;
    public long sunsetMillis;
    public DailyForecast moonSun;
    /**
     * Screen positions along the arc from sunrise to sunset, rebuilt by setMoonSun and indexed by
     * drawSunArc.
     */
    public List<Point> curvePoints = new ArrayList<>();

    public SunMoonView(Context context) {
        this(context, null);
    }

    public SunMoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (moonSun == null) return;
        drawTimeLabels(canvas);
        drawSunArc(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The incoming measure specs are overridden, so the view is always half the screen wide and a
     * fixed height, whatever the parent asks.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Both times must parse with the pattern below, since the labels are later cut from the same
     * strings by position.
     */
    public void setMoonSun(DailyForecast wwo) {
        moonSun = wwo;
        curvePoints.clear();
        sunriseMillis = DateUtils.parse(wwo.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetMillis = DateUtils.parse(wwo.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();
        long between = Math.abs(sunsetMillis - sunriseMillis);
        // one curve point per ten minutes of daylight
        int count = (int) (between / (10 * 60 * 1000));
        // Angular step so the count points span half a turn; twelve hours of daylight gives 72
        // points, 2.5 degrees apart.
        float session = 180.0f / count;
        for (int i = 0; i < count; i++) {
            // Angles start at 270, where sin is -1 and cos is 0, giving the left end on the
            // baseline; 360 gives the top and 450 the right end.
            float degreed = 270 + (i * session);
            double rad = Math.PI / 180 * degreed;
            // The first and last points are pinned to the exact ends because the last angle, for
            // example 447.5, stops short of 450.
            if (i == 0) {
                Point p = new Point((viewWidth / 2 - DimensionUtils2.dp(getContext(), arcRadius)), viewHeight - bottomOffset - labelGap - bottomMargin);
                curvePoints.add(p);
            } else if (i == count - 1) {
                Point p = new Point((viewWidth / 2 + DimensionUtils2.dp(getContext(), arcRadius)), viewHeight - bottomOffset - labelGap - bottomMargin);
                curvePoints.add(p);
            } else {
                // y subtracts cos times the radius, so points rise above the baseline toward the
                // top of the circle.
                int cx = (int) (viewWidth / 2 + Math.sin(rad) * DimensionUtils2.dp(getContext(), arcRadius));
                int cy = (int) ((viewHeight - bottomOffset - labelGap - bottomMargin) - Math.cos(rad) * DimensionUtils2.dp(getContext(), arcRadius));
                Point p = new Point(cx, cy);
                curvePoints.add(p);
            }
        }
        invalidate();
    }

    public final void drawSunArc(Canvas canvas) {
        RectF oval = new RectF((viewWidth / 2 - DimensionUtils2.dp(getContext(), arcRadius)),
                viewHeight - bottomOffset - labelGap - bottomMargin - DimensionUtils2.dp(getContext(), arcRadius),
                (viewWidth / 2 + DimensionUtils2.dp(getContext(), arcRadius)),
                viewHeight - bottomOffset - labelGap - bottomMargin + DimensionUtils2.dp(getContext(), arcRadius));
        // A start angle of 180 with a 180-degree sweep covers the upper half, running from the
        // left end over the top to the right end.
        canvas.drawArc(oval, 180, 180, false, arcPaint);

        Path path = new Path();
        Path mPath = new Path();
        Date date = new Date();
        long current = date.getTime();
        int index;
        // Before sunrise the sun sits at the first point; after sunset the index becomes the point
        // count and the step below turns it into the last point.
        if (current <= sunriseMillis) {
            index = 0;
        } else {
            if (current >= sunsetMillis) {
                index = curvePoints.size();
            } else {
                // Fraction of daylight elapsed; at noon with a 06:00 to 18:00 day the ratio is
                // 0.5, giving 72 × 0.5 = 36, then 35 after the decrement.
                float ratio = 1.0f * (current - sunriseMillis) / Math.abs(sunsetMillis - sunriseMillis);
                index = (int) (curvePoints.size() * ratio);
            }
            index = Math.max(index - 1, 0);
        }
        for (int i = 0; i < curvePoints.size(); i++) {
            if (i <= index) {
                if (i == 0) {
                    path.moveTo(curvePoints.get(i).x, curvePoints.get(i).y);
                    mPath.moveTo(curvePoints.get(i).x, curvePoints.get(i).y);
                } else {
                    path.lineTo(curvePoints.get(i).x, curvePoints.get(i).y);
                    mPath.lineTo(curvePoints.get(i).x, curvePoints.get(i).y);
                }
            }
        }
        // Closing through the circle's centre on the baseline makes the filled region a wedge
        // between the travelled arc and the centre.
        path.lineTo(viewWidth / 2, viewHeight - bottomOffset - labelGap - bottomMargin);
        path.lineTo(curvePoints.get(0).x, curvePoints.get(0).y);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(mPath, pathStrokePaint);

        // A 34dp square centred on the current point, into which the whole icon bitmap is scaled.
        int left = curvePoints.get(index).x - DimensionUtils2.dp(getContext(), 17);
        int right = curvePoints.get(index).x + DimensionUtils2.dp(getContext(), 17);
        int top = curvePoints.get(index).y - DimensionUtils2.dp(getContext(), 17);
        int bottom = curvePoints.get(index).y + DimensionUtils2.dp(getContext(), 17);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_suncircle);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(left, top, right, bottom), bitmapPaint);
    }

    public final void initDimensions() {
        topMargin = DimensionUtils2.dp(getContext(), 22f);
        bottomMargin = DimensionUtils2.dp(getContext(), 22f);
        labelGap = DimensionUtils2.dp(getContext(), 13f);
        bottomOffset = DimensionUtils2.dp(getContext(), 0f);
        // Width is half the screen width, so the arc is centred in that half.
        viewWidth = DimensionUtils2.screenWidth(getContext()) / 2;
        viewHeight = topMargin + bottomMargin + bottomOffset + labelGap + DimensionUtils2.dp(getContext(), arcRadius);
        sunrisePoint = new Point((viewWidth / 2 - DimensionUtils2.dp(getContext(), arcRadius)), viewHeight - bottomOffset - labelGap - bottomMargin);
        sunsetPoint = new Point((viewWidth / 2 + DimensionUtils2.dp(getContext(), arcRadius)), viewHeight - bottomOffset - labelGap - bottomMargin);
        initPaints();
    }

    public final void drawTimeLabels(Canvas canvas) {
        // The last eight characters of a yyyy-MM-dd HH:mm:ss string minus the final three leave
        // HH:mm.
        String sunrise = moonSun.getSunrise().substring(moonSun.getSunrise().length() - 8, moonSun.getSunrise().length() - 3);
        // Text baseline is viewHeight - bottomMargin, which sits labelGap below the arc's
        // diameter.
        canvas.drawText(sunrise, sunrisePoint.x - textPaint.measureText(sunrise) / 2, viewHeight - bottomMargin - bottomOffset, textPaint);
        String sunset = moonSun.getSunset().substring(moonSun.getSunset().length() - 8, moonSun.getSunset().length() - 3);
        canvas.drawText(sunset, sunsetPoint.x - textPaint.measureText(sunset) / 2, viewHeight - bottomMargin - bottomOffset, textPaint);
    }

    public final void initPaints() {
        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#CCCCCC"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DimensionUtils2.dp(getContext(), 1f));
        // Dashes are 10 px drawn and 20 px skipped, in raw pixels rather than dp.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        arcPaint.setPathEffect(pathEffect);


        pathStrokePaint = new Paint();
        pathStrokePaint.setColor(Color.parseColor("#FFA93C"));
        pathStrokePaint.setAntiAlias(true);
        pathStrokePaint.setStyle(Paint.Style.STROKE);
        pathStrokePaint.setStrokeWidth(DimensionUtils2.dp(getContext(), 1f));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DimensionUtils2.dp(getContext(), 1f));

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DimensionUtils2.dp(getContext(), 12));
        textPaint.setAntiAlias(true);
    }
}
