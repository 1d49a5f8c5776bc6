/*
 * Draws a line chart of daily forecasts: a left gutter of temperature labels with horizontal guide
 * lines, one vertical grid line per day, dates under alternate days, smooth day and night
 * temperature curves, and a selected day marked by a vertical line, a rounded info pill and a dot.
 * setData stores the list and invalidates, and onMeasure caches the view size. onDraw runs
 * computeSpacing first, because the leftOffset and columnWidth it sets are read by the three draw
 * methods after it. A tap records its x position, and the next drawTemperatures turns that into
 * selectedIndex.
 */
package com.widget.lockable;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenrotec.oieyueyxg.weather.DailyForecast;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.base.util.DateUtils;

public class TemperatureChartView extends View {

    /**
     * Cached by onMeasure; zero until the view has been measured once.
     */
    public float viewHeight;
    public float viewWidth;
    /**
     * columnWidth, leftOffset and textHeight are recomputed by computeSpacing on every frame
     * before any drawing reads them.
     */
    public float columnWidth = 0f;
    public float leftOffset = 0f;
    public float textHeight = 0f;
    /**
     * While null, onDraw draws nothing.
     */
    public ArrayList<DailyForecast> forecasts;
    public Paint dateTextPaint;
    public Paint tempTextPaint;
    public Paint gridPaint;
    public Paint highlightLinePaint;
    public Paint dayLinePaint;
    public Paint nightLinePaint;
    public Paint conditionTextPaint;
    public Paint highlightBackgroundPaint;
    public Paint glowPaint;
    public Paint redDotPaint;
    public Paint whiteDotPaint;
    /**
     * Zero means no tap yet, and drawTemperatures then selects the first day.
     */
    public float touchX = 0f;
    /**
     * Kept between frames, so a tap outside every day's band leaves the previous selection in
     * place.
     */
    public int selectedIndex = 0;

    public TemperatureChartView(Context context) {
        this(context, null);
    }

    public TemperatureChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Draw order matters: computeSpacing must run before the draw calls, which all place day i at
     * x = leftOffset + columnWidth * i.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (forecasts == null)
            return;
        // Any exception stops the frame at that point with what was already painted, such as
        // NumberFormatException from a non-numeric temperature or IndexOutOfBoundsException from
        // an empty list at forecasts.get(selectedIndex).
        try {
            computeSpacing();
            drawDates(canvas);
            drawGridLines(canvas);
            drawTemperatures(canvas);
        } catch (Exception e) {

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN changes state; moves and lifts are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchX = event.getX();
                invalidate();
                break;
            }
        }
        // Returning true consumes every event, so the view remains the target for the rest of each
        // gesture.
        return true;
    }
    public void setData(ArrayList<DailyForecast> forecasts) {
        this.forecasts = forecasts;
        invalidate();
    }

    /**
     * Finds the overall temperature range, maps a temperature t to y = base - (t - lowTemp) *
     * heightLile with base = viewHeight - 10 - bottomFontHeight - 3 * heightLile, then draws guide
     * lines, both curves and the selection marker.
     */
    public final void drawTemperatures(Canvas canvas) {
        int tempSpacing = 0;
        int highTemp = 0;
        int lowTemp = 0;
        // highest temperature of the first day
        int firstHighTemp = 0;
        // highTemp becomes the largest of every day/night value and lowTemp the smallest;
        // firstHighTemp keeps the first day's larger value.
        for (int i = 0; i < forecasts.size(); i++) {
            if (i == 0) {
                firstHighTemp = Math.max(Integer.parseInt(forecasts.get(i).getTempDay()), Integer.parseInt(forecasts.get(i).getTempNight()));
                lowTemp = Math.min(Integer.parseInt(forecasts.get(i).getTempDay()), Integer.parseInt(forecasts.get(i).getTempNight()));
                highTemp = firstHighTemp;
            } else {
                if (highTemp - Math.max(Integer.parseInt(forecasts.get(i).getTempDay()), Integer.parseInt(forecasts.get(i).getTempNight())) < 0) {
                    highTemp = Math.max(Integer.parseInt(forecasts.get(i).getTempDay()), Integer.parseInt(forecasts.get(i).getTempNight()));
                }
                if (lowTemp - Math.min(Integer.parseInt(forecasts.get(i).getTempDay()), Integer.parseInt(forecasts.get(i).getTempNight())) > 0) {
                    lowTemp = Math.min(Integer.parseInt(forecasts.get(i).getTempDay()), Integer.parseInt(forecasts.get(i).getTempNight()));
                }

            }
        }
        // Sets the number of degree steps the height is split into, always 6 more than a range
        // estimate. With low 20 and high 30 the first branch gives 36; with low -5 and high 10 the
        // last gives 21; with low -8 and high -2 the middle gives 14.
        if (lowTemp > 0) {
            tempSpacing = Math.abs(highTemp) + 6;
        } else {
            if (highTemp < 0) {
                tempSpacing = Math.abs(lowTemp) + 6;
            } else {
                tempSpacing = Math.abs(highTemp) + Math.abs(lowTemp) + 6;
            }
        }

        // Vertical pixels per degree step; for a usable height of 360 and tempSpacing 36,
        // heightLile is 10.
        float height = (viewHeight - 20 - AutoSizeUtils.dp2px(getContext(), 20));
        float heightLile = height / tempSpacing;

        Rect rect2 = new Rect();
        dateTextPaint.getTextBounds("10/10", 0, 5, rect2);
        // Holds the width, not the height, of "10/10" in the date paint, and serves as the bottom
        // margin above which lowTemp sits three steps up.
        int bottomFontHeight = rect2.right - rect2.left;

        //绘制最低温度
        Rect rectlowTemp = new Rect();
        String lowTempStr = lowTemp + "°";
        tempTextPaint.getTextBounds(lowTempStr, 0, lowTempStr.length(), rectlowTemp);
        String lowTempText = lowTemp + "°";
        // The label is centred in the leftOffset gutter, and half textHeight is added to the
        // baseline so the text sits roughly centred on its guide line.
        canvas.drawText(lowTempText, leftOffset / 2 - ((rectlowTemp.right - rectlowTemp.left) / 2), viewHeight - 10 - bottomFontHeight - heightLile * 3 + textHeight / 2, tempTextPaint);
        // Guide lines always span 14 column widths from the gutter, whatever the number of days.
        canvas.drawLine(leftOffset, viewHeight - 10 - bottomFontHeight - heightLile * 3, leftOffset + columnWidth * 14, viewHeight - 10 - bottomFontHeight - heightLile * 3, gridPaint);

        //绘制最高温度
        Rect recthighTemp = new Rect();
        String highTempStr = highTemp + "°";
        tempTextPaint.getTextBounds(highTempStr, 0, highTempStr.length(), recthighTemp);
        String highTempText = highTemp + "°";
        canvas.drawText(highTempText, leftOffset / 2 - ((recthighTemp.right - recthighTemp.left) / 2), viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((highTemp - lowTemp) * heightLile) + textHeight / 2, tempTextPaint);
        canvas.drawLine(leftOffset, viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((highTemp - lowTemp) * heightLile), leftOffset + columnWidth * 14, viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((highTemp - lowTemp) * heightLile), gridPaint);


        //绘制中间温度
        if (highTemp != firstHighTemp) {
            Rect recthighTemps = new Rect();
            String highTempStrs = firstHighTemp + "°";
            tempTextPaint.getTextBounds(highTempStrs, 0, highTempStrs.length(), recthighTemps);
            String highTempTexts = firstHighTemp + "°";
            canvas.drawText(highTempTexts, leftOffset / 2 - ((recthighTemps.right - recthighTemps.left) / 2), viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((firstHighTemp - lowTemp) * heightLile) + textHeight / 2, tempTextPaint);
            canvas.drawLine(leftOffset, viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((firstHighTemp - lowTemp) * heightLile), leftOffset + columnWidth * 14, viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((firstHighTemp - lowTemp) * heightLile), gridPaint);
        }

        PointF sp = new PointF();
        PointF ep = new PointF();
        Path path = new Path();
        // Each segment is a cubic whose two control points share the horizontal midpoint but keep
        // the start and end heights, giving a flat-ended S curve between adjacent days; the loop
        // stops one short because each pass joins day i to i + 1.
        for (int i = 0; i < forecasts.size() - 1; i++) {
            sp.x = leftOffset + columnWidth * i;
            sp.y = viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((Integer.parseInt(forecasts.get(i).getTempDay())) - lowTemp) * heightLile;
            ep.x = leftOffset + columnWidth * (i + 1);
            ep.y = viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((Integer.parseInt(forecasts.get(i + 1).getTempDay())) - lowTemp) * heightLile;
            PointF control1 = new PointF();
            PointF control2 = new PointF();
            control1.x = (sp.x + ep.x) / 2;
            control1.y = sp.y;
            control2.x = (sp.x + ep.x) / 2;
            control2.y = ep.y;
            // The path keeps all earlier segments, so each drawPath call paints the whole curve so
            // far.
            path.moveTo(sp.x, sp.y);
            path.cubicTo(control1.x, control1.y, control2.x, control2.y, ep.x, ep.y);
            canvas.drawPath(path, dayLinePaint);
        }


        PointF sp2 = new PointF();
        PointF ep2 = new PointF();
        Path path2 = new Path();
        // Same construction as the day curve, using night temperatures and the night paint.
        for (int i = 0; i < forecasts.size() - 1; i++) {
            sp2.x = leftOffset + columnWidth * i;
            sp2.y = viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((Integer.parseInt(forecasts.get(i).getTempNight())) - lowTemp) * heightLile;
            ep2.x = leftOffset + columnWidth * (i + 1);
            ep2.y = viewHeight - 10 - bottomFontHeight - heightLile * 3 - ((Integer.parseInt(forecasts.get(i + 1).getTempNight())) - lowTemp) * heightLile;
            PointF nightControl1 = new PointF();
            PointF nightControl2 = new PointF();
            nightControl1.x = (sp2.x + ep2.x) / 2;
            nightControl1.y = sp2.y;
            nightControl2.x = (sp2.x + ep2.x) / 2;
            nightControl2.y = ep2.y;
            path2.moveTo(sp2.x, sp2.y);
            path2.cubicTo(nightControl1.x, nightControl1.y, nightControl2.x, nightControl2.y, ep2.x, ep2.y);
            canvas.drawPath(path2, nightLinePaint);
        }


        // Day i owns the band (leftOffset - columnWidth/2 + columnWidth*i, that + columnWidth],
        // centred on its grid line; with leftOffset 40 and columnWidth 60, a tap at x 100 falls in
        // (70, 130] and selects day 1.
        if (touchX == 0) {
            selectedIndex = 0;
        } else if (touchX > leftOffset - columnWidth / 2) {
            //判断触摸的位置
            for (int i = 0; i < forecasts.size(); i++) {
                if (leftOffset - columnWidth / 2 + (columnWidth) * i < touchX && touchX <= leftOffset - columnWidth / 2 + (columnWidth) * (i + 1)) {
                    selectedIndex = i;
                }
            }

        }
        Rect rect = new Rect();
        dateTextPaint.getTextBounds("10/10", 0, 5, rect);
        // Measured the same way as bottomFontHeight, so the selection line ends where the grid
        // lines do and the dot lands on the day curve.
        int fontHeight = rect.right - rect.left;
        //绘制指示线
        canvas.drawLine(leftOffset + selectedIndex * columnWidth, 0 + AutoSizeUtils.dp2px(getContext(), 20), leftOffset + selectedIndex * columnWidth, viewHeight - fontHeight - 10, highlightLinePaint);

        //绘制高亮块
        String infoText = DateUtils.format(DateUtils.parse(forecasts.get(selectedIndex).getPredictDate(), "yyyy-MM-dd"), "MM月dd日") + " " + forecasts.get(selectedIndex).getConditionDay() + " " + Math.min(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()), Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "~" + Math.max(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()), Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "°";
        // The info text reads month and day, the day condition, then the smaller and larger
        // temperature; its bounds size the pill, padded by 6 dp on each side.
        Rect stringRect = new Rect();
        conditionTextPaint.getTextBounds(infoText, 0, infoText.length(), stringRect);
        int stringWidth = stringRect.right - stringRect.left;
        int stringHeight = stringRect.bottom - stringRect.top;
        int startTag = 0;
        // Half the padded pill width, compared against the room on either side of the selected
        // grid line.
        float halfStringWidth = (stringWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2) / 2;
        // If the pill cannot be centred without crossing the gutter, it is left-aligned at
        // leftOffset; e.g. a pill 224 px wide (half 112) for day 1 with columnWidth 60 gives 112 >
        // 60, so startTag is 0.
        if ((halfStringWidth + leftOffset) > (leftOffset + selectedIndex * columnWidth)) {
            startTag = 0;
        } else if (halfStringWidth >= viewWidth - (leftOffset + columnWidth * selectedIndex + AutoSizeUtils.dp2px(getContext(), 6))) {
            // Right clamp: the pill's right edge ends 1 px inside viewWidth.
            startTag = (int) (viewWidth - (stringWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2) - leftOffset) - 1;
        } else {
            // Otherwise the pill is centred on the selected grid line at leftOffset + columnWidth
            // * selectedIndex.
            startTag = (int) (columnWidth * selectedIndex - (stringWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2) / 2);
        }
        // The pill is 5 dp of padding above and below the text height, starts 2 dp from the top,
        // and has a 16 dp corner radius.
        canvas.drawRoundRect(new RectF(leftOffset + startTag, AutoSizeUtils.dp2px(getContext(), 2), leftOffset + startTag + stringWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2, AutoSizeUtils.dp2px(getContext(), 2) + stringHeight + AutoSizeUtils.dp2px(getContext(), 5) * 2), AutoSizeUtils.dp2px(getContext(), 16), AutoSizeUtils.dp2px(getContext(), 16), highlightBackgroundPaint);
        canvas.drawText(infoText, leftOffset + startTag + AutoSizeUtils.dp2px(getContext(), 6), AutoSizeUtils.dp2px(getContext(), 2) + stringHeight + AutoSizeUtils.dp2px(getContext(), 4), conditionTextPaint);


        //绘制中心点
        canvas.drawCircle(leftOffset + selectedIndex * columnWidth, viewHeight - fontHeight - 10 - heightLile * 3 - ((Integer.parseInt(forecasts.get(selectedIndex).getTempDay())) - lowTemp) * heightLile, AutoSizeUtils.dp2px(getContext(), 5), glowPaint);
        // Glow first, then a 5 dp white disc and a 4 dp red disc on top, leaving a thin white ring
        // around the red dot on the day curve.
        canvas.drawCircle(leftOffset + selectedIndex * columnWidth, viewHeight - fontHeight - 10 - heightLile * 3 - ((Integer.parseInt(forecasts.get(selectedIndex).getTempDay())) - lowTemp) * heightLile, AutoSizeUtils.dp2px(getContext(), 5), whiteDotPaint);
        canvas.drawCircle(leftOffset + selectedIndex * columnWidth, viewHeight - fontHeight - 10 - heightLile * 3 - ((Integer.parseInt(forecasts.get(selectedIndex).getTempDay())) - lowTemp) * heightLile, AutoSizeUtils.dp2px(getContext(), 4), redDotPaint);

    }

    /**
     * Dates are drawn for even indices only, centred under each day's grid line, starting from the
     * first day.
     */
    public final void drawDates(Canvas canvas) {
        for (int i = 0; i < forecasts.size(); i++) {
            if (i % 2 != 0) {
                continue;
            }
            String dateStrFormat = DateUtils.format(DateUtils.parse(forecasts.get(i).getPredictDate(), "yyyy-MM-dd"), "MM/dd");
            Rect rect = new Rect();
            dateTextPaint.getTextBounds(dateStrFormat, 0, dateStrFormat.length(), rect);
            int fontWidth = rect.right - rect.left;
            int fontHeight = rect.bottom - rect.top;

            // fontHeight here is the real height of this date string, so the baseline sits that
            // height plus 6 dp above the view bottom.
            canvas.drawText(dateStrFormat, leftOffset - (fontWidth / 2.0f) + columnWidth * i, viewHeight - fontHeight - AutoSizeUtils.dp2px(getContext(), 6), dateTextPaint);
        }
    }

    /**
     * Builds every paint once at construction; sizes are given in dp and converted to pixels
     * through AutoSizeUtils.
     */
    public final void initPaints() {
        // Software rendering is set for the whole view because hardware-accelerated canvases do
        // not apply mask filters such as the BlurMaskFilter on glowPaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dateTextPaint = new Paint();
        dateTextPaint.setColor(Color.parseColor("#999999"));
        dateTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 12));
        dateTextPaint.setStyle(Paint.Style.FILL);
        dateTextPaint.setAntiAlias(true);

        tempTextPaint = new Paint();
        tempTextPaint.setColor(Color.parseColor("#333333"));
        tempTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 16));
        tempTextPaint.setStyle(Paint.Style.FILL);
        tempTextPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);

        highlightLinePaint = new Paint();
        highlightLinePaint.setColor(Color.parseColor("#F4A962"));
        highlightLinePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        highlightLinePaint.setStyle(Paint.Style.FILL);
        highlightLinePaint.setAntiAlias(true);

        dayLinePaint = new Paint();
        dayLinePaint.setColor(Color.parseColor("#FF6800"));
        dayLinePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        dayLinePaint.setStyle(Paint.Style.STROKE);
        dayLinePaint.setStrokeCap(Paint.Cap.ROUND);
        dayLinePaint.setAntiAlias(true);

        nightLinePaint = new Paint();
        nightLinePaint.setColor(Color.parseColor("#F4A962"));
        nightLinePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        nightLinePaint.setStyle(Paint.Style.STROKE);
        nightLinePaint.setStrokeCap(Paint.Cap.ROUND);
        nightLinePaint.setAntiAlias(true);

        conditionTextPaint = new Paint();
        conditionTextPaint.setColor(Color.parseColor("#ffffff"));
        conditionTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 14));
        conditionTextPaint.setStyle(Paint.Style.FILL);
        conditionTextPaint.setAntiAlias(true);

        highlightBackgroundPaint = new Paint();
        highlightBackgroundPaint.setColor(Color.parseColor("#F4A962"));
        highlightBackgroundPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 4));
        highlightBackgroundPaint.setStyle(Paint.Style.FILL);
        highlightBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightBackgroundPaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#F0625C"));
        glowPaint.setStyle(Paint.Style.FILL);
        // OUTER blur paints only the halo outside the circle, so the solid discs drawn over it
        // keep sharp edges.
        glowPaint.setMaskFilter(new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(), 2), BlurMaskFilter.Blur.OUTER));

        redDotPaint = new Paint();
        redDotPaint.setColor(Color.parseColor("#F0625C"));
        redDotPaint.setStyle(Paint.Style.FILL);
        redDotPaint.setStrokeCap(Paint.Cap.ROUND);
        redDotPaint.setAntiAlias(true);

        whiteDotPaint = new Paint();
        whiteDotPaint.setColor(Color.WHITE);
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setStrokeCap(Paint.Cap.ROUND);
        whiteDotPaint.setAntiAlias(true);
    }

    /**
     * The gutter width is that of the text "311°" in the temperature paint, so labels of up to
     * three digits fit; the remaining width is split evenly among the days.
     */
    public final void computeSpacing() {
        Rect rect = new Rect();
        tempTextPaint.getTextBounds("311°", 0, 4, rect);
        leftOffset = rect.right - rect.left;
        textHeight = rect.bottom - rect.top;
        // Float division, so an empty list gives an infinite columnWidth instead of throwing here.
        columnWidth = (viewWidth - leftOffset) / forecasts.size();
    }

    /**
     * Draws one vertical line per day at its column x, from 20 dp below the top down to the same
     * bottom limit as the selection line.
     */
    public final void drawGridLines(Canvas canvas) {
        for (int i = 0; i < forecasts.size(); i++) {
            Rect rect2 = new Rect();
            dateTextPaint.getTextBounds("10/10", 0, 5, rect2);
            int fontHeight = rect2.right - rect2.left;
            canvas.drawLine(leftOffset + columnWidth * i, 0 + AutoSizeUtils.dp2px(getContext(), 20), leftOffset + columnWidth * i, viewHeight - fontHeight - 10, gridPaint);
        }
    }
}
