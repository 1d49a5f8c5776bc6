/*
 * Draws a fixed-size, horizontally scrolling chart of hourly weather: a spline temperature curve
 * with a filled area, dividers at weather changes, a brighter fill for the weather run under the
 * selected hour, one icon and one wind badge per run of equal hours, time labels, a left header
 * column and a thumb with a tooltip. setHourItems computes the temperature range, stores a curve
 * point on each item and records where the weather changes. updateScrollState stores the scroll
 * offset and range and derives selectedIndex, and onDraw then paints the layers back to front. The
 * three curve painters each rebuild the shared xCoords and yCoords lists before fitting splines,
 * and the icon and wind painters carry run counters from one call to the next. Several loops and
 * fallbacks are fixed to 25 hour columns (indices 0 to 24), and scrollRange must be nonzero before
 * any frame with items is drawn.
 */
package com.privavio.uejeyxgha.bxaeexd.circlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.motion.utils.HyperSpline;
import androidx.core.content.ContextCompat;

import com.syvanex.model.WeatherInfo2;
import com.lq.weather.liuying.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.base.util.DimensionUtils2;

public class HourlyWeatherChartView extends View {

    /**
     * Fixed measured width: the header column, a right margin and 25 hour columns, set in
     * initDimensions and reported by onMeasure.
     */
    public int viewWidth;

    public Paint areaPaint;
    /**
     * Fixed measured height; the curve plot sits above a wind-badge band of bottomPadding, which
     * sits above a time-label band of bottomTextHeight.
     */
    public int viewHeight;
    /**
     * Width of the header column; each hour column's x starts after it, and getScreenLeftX adds it
     * to the scroll offset.
     */
    public int leftPadding;
    public int rightPadding;
    /**
     * Horizontal size of one hour column, which is also the x span of one spline segment.
     */
    public int hourWidth;
    /**
     * y given to the highest temperature; createTempPoint maps maxTemperature here and
     * minTemperature to chartBottom, so chartTop must stay above chartBottom for warmer hours to
     * plot higher.
     */
    public int chartTop;
    public int chartBottom;

    public Paint outlinePaint;
    public int iconWidth;
    public Paint curvePaint;

    public TextPaint labelPaint;

    public Paint headerPaint;
    /**
     * Bounds of the two-character wind label, measured once in initPaints; the header, time labels
     * and the tooltip all position text using its width or height.
     */
    public Rect labelBounds;

    public int bottomTextHeight;


    public Paint gridPaint;

    /**
     * Range of the current items, set in setHourItems before any point is created; createTempPoint
     * divides by their difference unless the two are equal.
     */
    public int maxTemperature;
    public int minTemperature;

    /**
     * Created in initDimensions and refilled in place by setHourItems; each item carries the curve
     * point that the painters read back.
     */
    public List<WeatherInfo2> hourItems;
    public Paint thumbPaint;
    public int bottomPadding;
    /**
     * Divisor in getScrollBarX. It stays 0 until updateScrollState supplies the maximum scroll,
     * and int division by 0 throws, so it must be set before items are drawn.
     */
    public int scrollRange = 0;
    /**
     * Current horizontal scroll in px; it moves the thumb along the chart and also shifts the
     * header column and the visible window so they follow the screen.
     */
    public int scrollOffset = 0;
    /**
     * Hour under the thumb, from findSelectedIndex; drawTempArea highlights its weather run and
     * drawScrollThumb shows its data.
     */
    public int selectedIndex;
    public Paint thumbGlowPaint;
    public Paint thumbBorderPaint;
    public TextPaint windTextPaint;
    public TextPaint centerTextPaint;
    /**
     * Number of consecutive hours with equal wind seen so far by drawWindLevel. It must be 1 when
     * a pass starts, and it is reset to 1 each time a run is drawn, which always happens at the
     * last item.
     */
    public int windRunLength = 1;
    /**
     * Same run counter for drawWeatherIcon, comparing weather instead of wind level.
     */
    public int weatherRunLength = 1;
    public Paint iconPaint;
    /**
     * Scratch lists rebuilt by each curve painter before fitting splines; each holds one entry per
     * item plus one extra point one hour to the right of the last.
     */
    public List<Integer> xCoords = new ArrayList<>();
    public List<Integer> yCoords = new ArrayList<>();
    //保存变化的天气索引
    public List<Integer> weatherChangeIndexes = new ArrayList<>();

    public HourlyWeatherChartView(Context context) {
        this(context, null);
    }

    public HourlyWeatherChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initDimensions must run here so that sizes, paints and the empty hourItems list exist before
     * the first measure or setHourItems call.
     */
    public HourlyWeatherChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }


    // 滑动条在图表中的X坐标
    private int getScrollBarX() {
        int i = scrollOffset;
        // Maps the scroll offset linearly onto the 25 columns, multiplying before dividing so the
        // int result keeps precision. With hourWidth 90 px, scrollOffset 1000 and scrollRange
        // 2000, the offset is 2250 * 1000 / 2000 = 1125, which is 12.5 columns right of the
        // header.
        int deltaWidth = hourWidth * 25;
        int offset = deltaWidth * i / scrollRange;
        return leftPadding + offset;
    }

    /**
     * Finds the thumb's y by locating the hour column that holds its x and linearly interpolating
     * between that hour's curve point and the next one, so it follows straight chords between
     * points rather than the spline.
     */
    private int getTempBarY() {
        int leftx = getScrollBarX();
        Point startPoint = null;
        int i = 0;
        int count = leftPadding;
        // After step i, count is leftPadding + (i + 1) * hourWidth, so the loop stops at the first
        // column whose right edge lies past leftx; if no column qualifies, i ends at 25.
        while (i < 25) {
            count += hourWidth;
            if (leftx < count) {
                startPoint = hourItems.get(i).getTempPoint();
                break;
            }
            i++;
        }
        // Interpolation needs a following point, so column 24, or an x beyond all columns, falls
        // through to hour 24's y.
        if (i + 1 < 25 && startPoint != null) {
            // 两点之间的线性插值得到Y坐标
            Point endPoint = hourItems.get(i + 1).getTempPoint();
            int dx = leftx - hourItems.get(i).getTempPoint().x;
            // The point's x is the column's left edge, so t runs from 0 up to just under 1. A
            // leftx two and a half columns in gives i = 2 and t = 0.5, halfway between hours 2 and
            // 3.
            double t = dx * 1.0 / hourWidth; // 计算时间比例
            return (int) (startPoint.y + t * (endPoint.y - startPoint.y)); // 插值公式
        }


        return hourItems.get(24).getTempPoint().y; // 边界处理
    }

    /**
     * Left edge of the visible chart area in view coordinates: scroll offset plus header width,
     * widened by 9 dp. Icon and wind-text clamping uses it.
     */
    public float getScreenLeftX() {
        float dpToPx = DimensionUtils2.dpToPx(getContext(), 9);
        return (scrollOffset + leftPadding - dpToPx);
    }

    /**
     * leftPadding and the 9 dp cancel, so this equals screen width plus scrollOffset: the visible
     * right edge, provided the view's left edge starts at the screen's left edge.
     */
    public float getScreenRightX() {
        float dpToPx = DimensionUtils2.dpToPx(getContext(), 9);
        return DimensionUtils2.getScreenWidth(getContext()) - leftPadding + getScreenLeftX() + dpToPx;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later layers cover earlier ones. The selected run's fill goes over the full fill and the
        // colored line over both. The header follows the curves, icons and badges so scrolled
        // content passes under it, and the thumb comes last to stay on top.
        if (hourItems != null && !hourItems.isEmpty()) {
            // 绘制底部时间标签
            drawTimeLabels(canvas);
            // 绘制温度面积及天气分段线
            drawTempCurve(canvas);
            //绘制选中天气段的面积图
            drawTempArea(canvas);
            // 绘制温度曲线
            drawTempLine(canvas);
            // 天气图标
            drawWeatherIcons(canvas);
            // 风力等级
            drawWindLevels(canvas);
            //温度标识
            drawHeaderLabels(canvas);
            // 绘制滑动条
            drawScrollThumb(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's constraints are ignored and the fixed size from initDimensions is always
        // reported.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The argument must not be empty: its first element seeds the range, and get(0) throws on an
     * empty list. The items are copied into a new list before hourItems is refilled.
     */
    public void setHourItems(List<WeatherInfo2> hourItems) {
        this.hourItems.clear();
        weatherChangeIndexes.clear();
        List<WeatherInfo2> list = new ArrayList<>(hourItems);
        maxTemperature = list.get(0).getTemperature();
        minTemperature = list.get(0).getTemperature();

        for (WeatherInfo2 item : list) {
            if (item.getTemperature() > maxTemperature) {
                maxTemperature = item.getTemperature();
            }
            if (item.getTemperature() < minTemperature) {
                minTemperature = item.getTemperature();
            }
        }

        //温度坐标
        for (int i = 0; i < list.size(); i++) {
            // x is the column's right edge, but createTempPoint uses only its first argument, so
            // each point's x is the left edge of hour column i.
            int x = leftPadding + i * hourWidth + hourWidth;

            Point tempPoint = createTempPoint(leftPadding + i * hourWidth, x, list.get(i).getTemperature());
            list.get(i).setTempPoint(tempPoint);

            if (i > 0) {
                // 比较当前小时与前一小时的天气，若不同则记录i - 1
                if (!list.get(i).getWeather().equals(list.get(i - 1).getWeather())) {
                    // An entry i - 1 means the spline segment from hour i - 1 to hour i ends at a
                    // weather change, and drawTempCurve draws a divider at its end; for weathers
                    // A, A, B the list gets 1.
                    weatherChangeIndexes.add(i - 1);
                }
            }
        }

        this.hourItems.addAll(list);

        invalidate();
    }


    // 根据温度计算曲线上的坐标点
    public final Point createTempPoint(int x, int x2, int temperature) {
        // Normalises the temperature to 0..1 within the range, using 0.5 when all temperatures are
        // equal so there is no division by zero, then measures that fraction up from chartBottom.
        // With a range of 20 to 30, chartTop 39 and chartBottom 89, 25° gives 89 - 0.5 * 50 = 64.
        double buY = chartBottom - (maxTemperature == minTemperature ? 0.5 : (temperature - minTemperature) * 1.0 / (maxTemperature - minTemperature)) * (chartBottom - chartTop);
        return new Point(x, (int) buY);
    }

    public void updateScrollState(int scrollX, int maxScroll, int itemWidth) {
        // Offset and range are stored before findSelectedIndex runs, because it reads both through
        // getScrollBarX.
        this.scrollRange = maxScroll;
        this.scrollOffset = scrollX;
        this.selectedIndex = findSelectedIndex();  // 根据滚动位置计算选中索引
        invalidate();  // 触发重绘
    }

    /**
     * 绘制选中点所在天气段的面积
     */
    public final void drawTempArea(Canvas canvas) {
        Path path = new Path();
        List<HyperSpline.Cubic> cubicsX;
        List<HyperSpline.Cubic> cubicsY;
        xCoords.clear();
        yCoords.clear();
        // One x and one y per item, then an extra x one hourWidth right of the last point with the
        // last y repeated. So n items yield n spline segments, segment i runs from hour i's point
        // to the next, and a null item ends the lists early.
        for (int i = 0; i < hourItems.size(); i++) {
            WeatherInfo2 info = hourItems.get(i);
            if (info == null) {
                break;
            }
            if (i == hourItems.size() - 1) {
                xCoords.add(hourItems.get(i).getTempPoint().x);
                xCoords.add(hourItems.get(i).getTempPoint().x + hourWidth);
                yCoords.add(hourItems.get(i).getTempPoint().y);
            } else {
                xCoords.add(hourItems.get(i).getTempPoint().x);
            }
            yCoords.add(hourItems.get(i).getTempPoint().y);
        }
        // Fitting x and y separately gives a parametric curve. Because the x values are evenly
        // spaced, the x splines come out straight and x advances evenly within each segment.
        cubicsX = buildSplines(xCoords);
        cubicsY = buildSplines(yCoords);

        int endIndex = 0;
        int startIndex = 0;

        // 找到选中点所在的连续同一天气段并绘制其曲线
        for (int i = 0; i < cubicsX.size(); i++) {
            // Only the iteration whose index equals selectedIndex builds the path; every other i
            // does nothing.
            if (i == selectedIndex) {
                startIndex = selectedIndex;
                // Walks left while hours share the selected hour's weather. The startIndex >= 0
                // test comes first so index -1 is never read, and the increment after the loop
                // lands on the run's first hour.
                while (startIndex >= 0 && hourItems.get(startIndex).getWeather().equals(hourItems.get(i).getWeather())) {
                    startIndex--;
                }
                //回到同一天气段的起点
                startIndex++;
                path.moveTo((float) cubicsX.get(startIndex).eval(0), (float) cubicsY.get(startIndex).eval(0));
                // Appends each segment from the run's start up to the one before the selected
                // hour, each sampled at 30 steps of u.
                for (int j = startIndex; j < selectedIndex; j++) {
                    if (hourItems.get(j).getWeather().equals(hourItems.get(i).getWeather())) {
                        for (float k = 1; k <= 30; k++) {
                            double v = k / 30;
                            path.lineTo((float) cubicsX.get(j).eval(v), (float) cubicsY.get(j).eval(v));
                        }
                    } else {
                        break;
                    }
                }

                // 绘制选中段
                for (float k = 1; k <= 30; k++) {
                    double v = k / 30;
                    path.lineTo((float) cubicsX.get(i).eval(v), (float) cubicsY.get(i).eval(v));
                }

                // 从选中段起继续绘制同一天气段，endIndex记录最后一段
                for (int j = selectedIndex; j < cubicsX.size() && hourItems.get(j).getWeather().equals(hourItems.get(i).getWeather()); j++) {
                    for (float k = 1; k <= 30; k++) {
                        double v = k / 30;
                        path.lineTo((float) cubicsX.get(j).eval(v), (float) cubicsY.get(j).eval(v));
                    }
                    endIndex = j;
                }
            }
        }

        //曲线闭合
        path.lineTo((float) cubicsX.get(endIndex).eval(1), viewHeight - bottomTextHeight - bottomPadding);
        //绘制左下角
        path.lineTo((float) cubicsX.get(startIndex).eval(0), viewHeight - bottomTextHeight - bottomPadding);
        //绘制左上角
        path.lineTo((float) cubicsX.get(startIndex).eval(0), (float) cubicsY.get(startIndex).eval(0));

        // The closing edges run along y = viewHeight - bottomTextHeight - bottomPadding, the top
        // of the wind-badge band, which is also where the dividers in drawTempCurve end.
        path.close();

        // Index of the first hour with the highest temperature; the strict comparison keeps the
        // earliest one on ties.
        int currentMaxTemperature = 0;
        for (int i = 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).getTemperature() > hourItems.get(currentMaxTemperature).getTemperature()) {
                currentMaxTemperature = i;
            }
        }

        // Vertical gradient from the warmest point's y down to the baseline, which MIRROR repeats
        // reversed beyond that span. The selected run gets this same gradient, painted over the
        // full fill drawn earlier by drawTempCurve.
        areaPaint.setShader(new LinearGradient(hourItems.get(currentMaxTemperature).getTempPoint().x,
                (int) hourItems.get(currentMaxTemperature).getTempPoint().y,
                hourItems.get(currentMaxTemperature).getTempPoint().x,
                viewHeight - bottomTextHeight - bottomPadding,
                Color.parseColor("#8cF4A962"),
                Color.parseColor("#11F4A962"), Shader.TileMode.MIRROR));

        canvas.drawPath(path, areaPaint);
    }

    /**
     * Fills the area under the whole curve and strokes an outline along the curve. After each
     * segment listed in weatherChangeIndexes, the outline drops a vertical line to the baseline
     * and climbs back up, so weather changes show as dividers. Both paths start at hour 0's point
     * and sample each segment at u = 1/30 up to 1.
     */
    public final void drawTempCurve(Canvas canvas) {

        Path area = new Path();
        Path curve = new Path();

        // 预计算所有坐标
        List<HyperSpline.Cubic> cubicsX;
        List<HyperSpline.Cubic> cubicsY;
        xCoords.clear();
        yCoords.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            WeatherInfo2 info = hourItems.get(i);
            if (info == null) {
                break;
            }
            if (i == hourItems.size() - 1) {
                xCoords.add(hourItems.get(i).getTempPoint().x);
                xCoords.add(hourItems.get(i).getTempPoint().x + hourWidth);
                yCoords.add(hourItems.get(i).getTempPoint().y);
            } else {
                xCoords.add(hourItems.get(i).getTempPoint().x);
            }
            yCoords.add(hourItems.get(i).getTempPoint().y);
        }
        cubicsX = buildSplines(xCoords);
        cubicsY = buildSplines(yCoords);

        // 2. 批量绘制所有曲线段
        area.moveTo((float) cubicsX.get(0).eval(0), (float) cubicsY.get(0).eval(0));
        curve.moveTo((float) cubicsX.get(0).eval(0), (float) cubicsY.get(0).eval(0));

        for (int i = 0; i < cubicsX.size(); i++) {
            for (float j = 1; j <= 30; j++) {
                double v = j / 30;
                // 面积图的上边沿沿曲线绘制
                area.lineTo((float) cubicsX.get(i).eval(v), (float) cubicsY.get(i).eval(v));

                // 对于轨迹线，使用预计算的坐标
                curve.lineTo((float) cubicsX.get(i).eval(v), (float) cubicsY.get(i).eval(v));
            }
            // 天气变化处画一条到底部的分隔线
            for (Integer index : weatherChangeIndexes) {
                // Going down and back up to the same point keeps the outline continuous, so the
                // next segment continues from the curve rather than from the baseline.
                if (index == i && i != 24) {
                    curve.lineTo((float) cubicsX.get(i).eval(1), viewHeight - bottomTextHeight - bottomPadding);
                    curve.lineTo((float) cubicsX.get(i).eval(1), (float) cubicsY.get(i).eval(1));
                }
            }
        }

        // Closes the fill from the end of the extra last segment, one hour right of the last
        // point, down to the baseline and back to hour 0.
        area.lineTo((float) cubicsX.get(cubicsX.size() - 1).eval(1), viewHeight - bottomTextHeight - bottomPadding);
        //绘制左下角
        area.lineTo((float) cubicsX.get(0).eval(0), viewHeight - bottomTextHeight - bottomPadding);
        //绘制左上角
        area.lineTo((float) cubicsX.get(0).eval(0), (float) cubicsY.get(0).eval(0));

        area.close();

        int currentMaxTemperature = 0;
        for (int i = 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).getTemperature() > hourItems.get(currentMaxTemperature).getTemperature()) {
                currentMaxTemperature = i;
            }
        }

        areaPaint.setShader(new LinearGradient(hourItems.get(currentMaxTemperature).getTempPoint().x,
                (int) hourItems.get(currentMaxTemperature).getTempPoint().y,
                hourItems.get(currentMaxTemperature).getTempPoint().x,
                viewHeight - bottomTextHeight - bottomPadding,
                Color.parseColor("#8cF4A962"),
                Color.parseColor("#11F4A962"), Shader.TileMode.MIRROR));
        // The fill is painted before the outline so the stroke stays visible over it.
        canvas.drawPath(area, areaPaint);
        canvas.drawPath(curve, outlinePaint);
    }

    // 绘制左侧标签
    public final void drawHeaderLabels(Canvas canvas) {
        // 左侧标签背景
        canvas.drawRect(new RectF(0 + scrollOffset, 0, leftPadding + scrollOffset, viewHeight), headerPaint);


        //风力
        int x = leftPadding / 2 + scrollOffset;
        // Adding scrollOffset to the header rectangle and to each label x keeps the column fixed
        // on screen while the chart scrolls. This baseline centres the wind label in the
        // bottomPadding band, then moves it down 3 dp.
        int y = viewHeight - bottomTextHeight - (bottomPadding / 2 - labelBounds.height() / 2) + DimensionUtils2.dpToPx(getContext(), 3);
        // Each header label is shifted left by half the width of this two-character label, not by
        // its own width, so all three start at the same x.
        canvas.drawText("风力", x - labelBounds.width() / 2, y, labelPaint);

        //最小温度
        x = leftPadding / 2 + scrollOffset;
        String minT = minTemperature + "°";
        // The baseline is half the label height below chartBottom, less 1.5 dp, which roughly
        // centres the minimum label on the y where createTempPoint places the minimum temperature;
        // the maximum label does the same at chartTop.
        canvas.drawText(minT, x - labelBounds.width() / 2, chartBottom + labelBounds.height() / 2 - DimensionUtils2.dpToPx(getContext(), 1.5f), labelPaint);

        //最大温度
        x = leftPadding / 2 + scrollOffset;
        String maxT = maxTemperature + "°";
        canvas.drawText(maxT, x - labelBounds.width() / 2, chartTop + labelBounds.height() / 2 - DimensionUtils2.dpToPx(getContext(), 1.5f), labelPaint);

    }


    /**
     * 计算三次样条曲线
     *
     * @param coords 控制点坐标
     * @return 每一段的三次样条曲线
     */
    public final List<HyperSpline.Cubic> buildSplines(List<Integer> coords) {
        // 三对角方程组的消元系数
        float[] na = new float[coords.size()];
        // 消元后的中间结果
        float[] nb = new float[coords.size()];
        // 曲线在各点的斜率（导数）
        float[] nc = new float[coords.size()];

        // 计算消元系数
        na[0] = .5f;
        // Forward elimination of the tridiagonal system for the slopes D of a natural cubic spline
        // with unit parameter steps. The equations are 2D0 + D1 = 3(y1 - y0) at the start, D(i-1)
        // + 4Di + D(i+1) = 3(y(i+1) - y(i-1)) inside, and D(n-2) + 2D(n-1) = 3(y(n-1) - y(n-2)) at
        // the end; na holds the reciprocal pivots.
        for (int i = 1; i < coords.size() - 1; i++) {
            na[i] = 1 / (4 - na[i - 1]);
        }
        // At least two coordinates are required, since coords.get(1) and na[size - 2] are read.
        na[coords.size() - 1] = 1 / (2 - na[coords.size() - 2]);

        // 计算中间结果
        nb[0] = 3 * (coords.get(1) - coords.get(0)) * na[0];
        // nb carries the same elimination through the right-hand sides.
        for (int i = 1; i < coords.size() - 1; i++) {
            nb[i] = (3 * (coords.get(i + 1) - coords.get(i - 1)) - nb[i - 1]) * na[i];
        }
        nb[coords.size() - 1] = (3 * (coords.get(coords.size() - 1) - coords.get(coords.size() - 2)) - nb[coords.size() - 2]) * na[coords.size() - 1];

        // 求解斜率
        nc[nc.length - 1] = nb[nb.length - 1];
        // Back substitution from the last slope yields every D. For coords 0, 30, 60 the pivots
        // are 0.5, 1/3.5 and 1/(2 - 1/3.5), nb becomes 45, about 38.57 and 30, and all three
        // slopes come out as 30.
        for (int i = coords.size() - 2; i >= 0; i--) {
            nc[i] = nb[i] - na[i] * nc[i + 1];
        }

        // 构造每段的三次样条曲线
        List<HyperSpline.Cubic> result = new LinkedList<>();
        // a = coords[i] and b = D[i]; c and d are chosen so that a + b + c + d equals coords[i +
        // 1] and the end slope b + 2c + 3d equals D[i + 1]. Evaluated from u = 0 to 1, the segment
        // runs from point i to point i + 1, and n coordinates give n - 1 segments; for 0, 30, 60,
        // c and d are 0, a straight line.
        for (int i = 0; i < coords.size() - 1; i++) {
            result.add(new HyperSpline.Cubic((float) coords.get(i), nc[i], 3 * (coords.get(i + 1) - coords.get(i)) - 2 * nc[i] - nc[i + 1], 2 * (coords.get(i) - coords.get(i + 1)) + nc[i] + nc[i + 1]));
        }

        return result;
    }


    /**
     * 温度曲线
     */
    public final void drawTempLine(Canvas canvas) {

        Path path = new Path();

        List<HyperSpline.Cubic> cubicsX;
        List<HyperSpline.Cubic> cubicsY;
        xCoords.clear();
        yCoords.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            WeatherInfo2 info = hourItems.get(i);
            if (info == null) {
                break;
            }
            if (i == hourItems.size() - 1) {
                xCoords.add(hourItems.get(i).getTempPoint().x);
                xCoords.add(hourItems.get(i).getTempPoint().x + hourWidth);
                yCoords.add(hourItems.get(i).getTempPoint().y);
            } else {
                xCoords.add(hourItems.get(i).getTempPoint().x);
            }
            yCoords.add(hourItems.get(i).getTempPoint().y);
        }
        cubicsX = buildSplines(xCoords);
        cubicsY = buildSplines(yCoords);


        // Strokes the same sampled curve as the outline, without dividers, in the curve paint over
        // both fills.
        path.moveTo((float) cubicsX.get(0).eval(0), (float) cubicsY.get(0).eval(0));
        for (int i = 0; i < cubicsX.size(); i++) {
            for (float j = 1; j <= 30; j++) {
                double v = j / 30;
                path.lineTo((float) cubicsX.get(i).eval(v), (float) cubicsY.get(i).eval(v));
            }
        }

        canvas.drawPath(path, curvePaint);
    }

    /**
     * Items must be visited in order from 0, because drawWeatherIcon relies on weatherRunLength
     * counted over the preceding equal hours.
     */
    public final void drawWeatherIcons(Canvas canvas) {
        for (int i = 0; i < hourItems.size(); i++) {
            drawWeatherIcon(canvas, i);
        }

    }

    /**
     * Counts hours whose next hour has the same weather, and at the last hour of each run, or at
     * the final item, draws one icon for the whole run and resets the counter. For hours 3, 4 and
     * 5 sharing a weather, the call for hour 5 sees a count of 3 and spans leftPadding + 3 *
     * hourWidth to leftPadding + 6 * hourWidth.
     */
    public final void drawWeatherIcon(Canvas canvas, int i) {
        //根据相邻天气判断绘制
        if (i <= hourItems.size() - 2 && hourItems.get(i).getWeather().equals(hourItems.get(i + 1).getWeather())) {
            //定义计数器开始累加
            weatherRunLength++;
        } else if ((i <= hourItems.size() - 2 && !hourItems.get(i).getWeather().equals(hourItems.get(i + 1).getWeather())) || i == hourItems.size() - 1) {

            // 绘制图标
            int left = leftPadding + (i - (weatherRunLength - 1)) * hourWidth;
            int right = leftPadding + i * hourWidth + hourWidth;
            int top = chartBottom + DimensionUtils2.dpToPx(getContext(), 5);
            int bottom = top + DimensionUtils2.dpToPx(getContext(), 24);
            //获取目标图标
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), hourItems.get(i).getIcon());
            //创建图标的绘制区域,并且缩放到合适的大小
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The bitmap is decoded from the item's resource id on every call, and src covers it
            // whole so it scales into dst.
            RectF dst = new RectF(left, top, right, bottom);
            if (weatherRunLength > 1) {
                // 如果天气位于中间部分或部分滑出屏幕，调整图标显示的位置
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    // When the visible left edge cuts through the run, the icon range starts at
                    // that edge but keeps at least one hour of width. A run from 100 to 400 with
                    // hourWidth 90 and a left edge of 350 gives 350, then 310, because only 50 px
                    // would remain.
                    left = (int) getScreenLeftX();
                    if (right - left < hourWidth) {
                        //不足一小时宽度
                        left = right - hourWidth;
                    }
                }
                // The right edge is clamped the same way, so the icon stays centred in the visible
                // part of a run while the chart scrolls.
                if (getScreenRightX() < right && getScreenRightX() > left) {
                    right = (int) getScreenRightX();
                    if (right - left < hourWidth) {
                        //不足一小时宽度
                        right = left + hourWidth;
                    }
                }

                // Centres an iconWidth-wide box in the clamped range; top and bottom stay 5 dp and
                // 29 dp below chartBottom.
                int adjustedLeft = left + (right - left) / 2 - iconWidth / 2;
                int adjustedRight = adjustedLeft + iconWidth;
                dst = new RectF(adjustedLeft, top, adjustedRight, bottom);
            } else {
                // 在单个小时内居中绘制
                int adjustedLeft = left + hourWidth / 2 - iconWidth / 2;
                dst = new RectF(adjustedLeft, top, adjustedLeft + iconWidth, bottom);
            }
            canvas.drawBitmap(bitmap, src, dst, iconPaint);

            // 重置连续计数
            weatherRunLength = 1;
        }

    }

    public final void drawTimeLabels(Canvas canvas) {

        for (int i = 0; i < hourItems.size(); i++) {
            // Only even hours get a label, so labels sit two columns apart.
            if (i % 2 == 0) {
                String tempStamp;
                // The stamp must parse as an int or parseInt throws; values up to 9 get a leading
                // zero, so 7 becomes 07:00 while 14 becomes 14:00.
                int i1 = Integer.parseInt(hourItems.get(i).getTempStamp());
                if (i1 <= 9) {
                    tempStamp = "0" + hourItems.get(i).getTempStamp() + ":00";
                } else {
                    tempStamp = hourItems.get(i).getTempStamp() + ":00";
                }
                // The text starts at the left edge of the hour column, where that hour's curve
                // point also lies, and the baseline centres the label height in the
                // bottomTextHeight band.
                int x = leftPadding + i * hourWidth;
                canvas.drawText(tempStamp, x, viewHeight - (bottomTextHeight / 2 - labelBounds.height() / 2), labelPaint);
            }
        }
    }


    public final void initDimensions() {

        leftPadding = DimensionUtils2.dpToPx(getContext(), 40);
        rightPadding = DimensionUtils2.dpToPx(getContext(), 20);
        hourWidth = DimensionUtils2.dpToPx(getContext(), 30);
        iconWidth = DimensionUtils2.dpToPx(getContext(), 24);
        bottomTextHeight = DimensionUtils2.dpToPx(getContext(), 16);
        bottomPadding = DimensionUtils2.dpToPx(getContext(), 25);

        // Room for 25 hour columns between the header and the right margin; with 25 items, the
        // extra spline point after the last hour lands on the right edge of the 25th column.
        viewWidth = leftPadding + rightPadding + hourWidth * 25;

        viewHeight = DimensionUtils2.dpToPx(getContext(), 160);
        // The plot spans the height above the wind and label bands, and the curve is kept between
        // one third and three quarters of it. If viewHeight, bottomTextHeight and bottomPadding
        // came to 160, 16 and 25 px, chartTop would be 119 / 3 = 39 and chartBottom 357 / 4 = 89.
        chartTop = (viewHeight - bottomTextHeight - bottomPadding) / 3;
        chartBottom = (viewHeight - bottomTextHeight - bottomPadding) * 3 / 4;

        // Created here so setHourItems can clear it in place; initPaints runs afterwards and fills
        // labelBounds, which later drawing depends on.
        hourItems = new ArrayList<>();
        initPaints();
    }


    public final void initPaints() {
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setStrokeCap(Paint.Cap.ROUND);
        areaPaint.setStrokeJoin(Paint.Join.ROUND);
        areaPaint.setStrokeWidth(1);

        headerPaint = new Paint();
        headerPaint.setColor(Color.parseColor("#ffffff"));
        headerPaint.setAntiAlias(true);
        headerPaint.setStyle(Paint.Style.FILL);

        curvePaint = new Paint();
        curvePaint.setColor(Color.parseColor("#F4A962"));
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(), 2));

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.parseColor("#ffffff"));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);       // 圆形线头
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);     // 圆形拐角
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DimensionUtils2.dpToPx(getContext(), 1.5f));

        labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor("#333333"));
        labelPaint.setTextSize(DimensionUtils2.dpToPx(getContext(), 12));
        labelPaint.setAntiAlias(true);

        windTextPaint = new TextPaint();
        windTextPaint.setColor(Color.parseColor("#333333"));
        windTextPaint.setTextSize(DimensionUtils2.dpToPx(getContext(), 12));
        windTextPaint.setAntiAlias(true);

        centerTextPaint = new TextPaint();
        centerTextPaint.setColor(Color.parseColor("#ffffff"));
        centerTextPaint.setTextSize(DimensionUtils2.dpToPx(getContext(), 12));
        centerTextPaint.setAntiAlias(true);
        // Centre alignment lets drawScrollThumb pass the text rectangle's centre x directly.
        centerTextPaint.setTextAlign(Paint.Align.CENTER);


        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F4A962"));
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);

        labelBounds = new Rect();
        // This is the only place labelBounds is filled, so it must run before any draw.
        labelPaint.getTextBounds("风力", 0, 2, labelBounds);

        //滑动条绘制
        thumbGlowPaint = new Paint();
        thumbGlowPaint.setColor(Color.parseColor("#F4A962"));
        thumbGlowPaint.setStyle(Paint.Style.FILL);
        // The OUTER blur draws only a soft halo outside the circle's edge; the solid disks drawn
        // over it in drawScrollThumb fill the inside.
        thumbGlowPaint.setMaskFilter(new BlurMaskFilter(
                AutoSizeUtils.dp2px(getContext(), 3), BlurMaskFilter.Blur.OUTER
        ));

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.parseColor("#F4A962"));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setAntiAlias(true);


        thumbBorderPaint = new Paint();
        thumbBorderPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.FILL);
        thumbBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbBorderPaint.setAntiAlias(true);
    }

    /**
     * Paints the thumb as a halo, a 7 dp disk and a 4 dp dot centred on the scroll x and the
     * interpolated curve y, then a frame and tooltip for selectedIndex. From the middle item
     * onward the tooltip goes to the left of the thumb, and otherwise to the right. selectedIndex
     * must be a valid index into hourItems.
     */
    public final void drawScrollThumb(Canvas canvas) {
        // 圆圈绘制
        canvas.drawCircle(
                getScrollBarX(),
                getTempBarY(),
                AutoSizeUtils.dp2px(getContext(), 7),
                thumbGlowPaint
        );

        canvas.drawCircle(
                getScrollBarX(),
                getTempBarY(),
                AutoSizeUtils.dp2px(getContext(), 7),
                thumbBorderPaint
        );

        canvas.drawCircle(
                getScrollBarX(),
                getTempBarY(),
                AutoSizeUtils.dp2px(getContext(), 4),
                thumbPaint
        );

        WeatherInfo2 weatherInfo = hourItems.get(selectedIndex);

        // 调整图片位置和大小
        int thumbX = getScrollBarX();
        int thumbY = getTempBarY();

        // size / 2 is int division, so with 25 items indices 12 to 24 get the left-side frame and
        // text.
        if (selectedIndex >= hourItems.size() / 2) {
            Drawable frameDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.bg_chart_float_ng);
            frameDrawable.setBounds(
                    thumbX - DimensionUtils2.dpToPx(getContext(), 103),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 30),
                    getScrollBarX() - DimensionUtils2.dpToPx(getContext(), 4),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 8)
            );
            frameDrawable.draw(canvas);
        } else {
            // 绘制背景图片
            Drawable frameDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.bg_chart_float);
            frameDrawable.setBounds(
                    thumbX + DimensionUtils2.dpToPx(getContext(), 4),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 30),
                    thumbX + DimensionUtils2.dpToPx(getContext(), 99),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 8)
            );
            frameDrawable.draw(canvas);
        }
        //时间格式
        String time;
        // Same zero-padded hour format as drawTimeLabels.
        int i1 = Integer.parseInt(hourItems.get(selectedIndex).getTempStamp());
        if (i1 <= 9) {
            time = "0" + hourItems.get(selectedIndex).getTempStamp() + ":00";
        } else {
            time = hourItems.get(selectedIndex).getTempStamp() + ":00";
        }
        //文本绘制于背景图片中央
        if (selectedIndex >= hourItems.size() / 2) {

            // 计算文本区域居中坐标（x, y作为文本中心基准）
            Rect textBoundsRect = new Rect(
                    thumbX - DimensionUtils2.dpToPx(getContext(), 105),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 30),
                    thumbX - DimensionUtils2.dpToPx(getContext(), 5),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 7)
            );

            // 精密居中计算（包含字体属性修正）
            Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
            // labelPaint has the same text size as centerTextPaint, so its metrics apply; (top +
            // bottom - fmi.bottom - fmi.top) / 2 places the baseline so the glyph box is centred
            // between the rectangle's top and bottom.
            int adjustedY = (textBoundsRect.top + textBoundsRect.bottom - fmi.bottom - fmi.top) / 2;
            canvas.drawText(time + " " + weatherInfo.getWeather() + " " + weatherInfo.getTemperature() + "°",
                    textBoundsRect.centerX(),  // X始终居中
                    adjustedY,               // Y计算居中
                    centerTextPaint
            );
        } else {
            Rect textBoundsRect = new Rect(
                    thumbX + DimensionUtils2.dpToPx(getContext(), 5),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 30),
                    thumbX + DimensionUtils2.dpToPx(getContext(), 105),
                    thumbY - DimensionUtils2.dpToPx(getContext(), 7)
            );

            // 精密居中计算（包含字体属性修正）
            Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
            int adjustedY = (textBoundsRect.top + textBoundsRect.bottom - fmi.bottom - fmi.top) / 2;
            canvas.drawText(time + " " + weatherInfo.getWeather() + " " + weatherInfo.getTemperature() + "°",
                    textBoundsRect.centerX(),  // X始终居中
                    adjustedY,               // Y计算居中
                    centerTextPaint
            );
        }

    }

    /**
     * Hours are visited in order so the run counter in drawWindLevel accumulates over each run of
     * equal wind.
     */
    public final void drawWindLevels(Canvas canvas) {
        for (int i = 0; i < hourItems.size(); i++) {
            drawWindLevel(canvas, i);
        }
    }


    //风力绘制
    public final void drawWindLevel(Canvas canvas, int i) {
        // Groups consecutive hours with equal wind level the same way drawWeatherIcon groups
        // weather, drawing one badge and one text per run at the run's last hour.
        WeatherInfo2 weather = hourItems.get(i);
        if (i <= hourItems.size() - 2 && weather.getWindLevel() == hourItems.get(i + 1).getWindLevel()) {
            //定义计数器开始累加
            windRunLength++;
        } else if ((i <= hourItems.size() - 2 && weather.getWindLevel() != hourItems.get(i + 1).getWindLevel()) || i == hourItems.size() - 1) {
            //开始绘制

            int left = leftPadding + (i - (windRunLength - 1)) * hourWidth;
            // The badge stops 1 px short of the run's right edge, leaving a gap before the next
            // run's badge; it is 15 dp tall and sits directly above the time-label band.
            int right = leftPadding + i * hourWidth + hourWidth - 1;
            int top = viewHeight - bottomTextHeight - DimensionUtils2.dpToPx(getContext(), 15);
            int bottom = viewHeight - bottomTextHeight;

            Rect bounds = new Rect(left, top, right, bottom);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.bg_wind_level);
            drawable.setBounds(bounds);
            drawable.draw(canvas);

            //垂直居中对齐---根据字体的基线进行修正
            Paint.FontMetricsInt fontMetricsInt = windTextPaint.getFontMetricsInt();
            //精密居中计算
            float baseline = ((bounds.bottom + bounds.top) - fontMetricsInt.bottom - fontMetricsInt.top) / 2;


            // Centre alignment makes the x passed to drawText the midpoint of the text.
            windTextPaint.setTextAlign(Paint.Align.CENTER);

            String value;
            // Level 0 gets its own fixed text; any other level shows its number followed by a unit
            // character.
            if (weather.getWindLevel() == 0) {
                value = "微风";
            } else {
                value = weather.getWindLevel() + "级";
            }


            //连续多个小时风力相同时，文字随屏幕可见区域居中
            if (windRunLength > 1) {
                // 如果风力段位于中间部分或部分滑出屏幕，调整文字显示的位置
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    // Clamped like the weather icons, keeping at least one hour of width.
                    left = (int) getScreenLeftX();
                    if (right - left < hourWidth) {
                        //不足一小时宽度
                        left = right - hourWidth;
                    }
                }
                if (right > getScreenRightX() && left < getScreenRightX()) {
                    right = (int) getScreenRightX();
                    if (right - left < hourWidth) {
                        //不足一小时宽度
                        right = left + hourWidth;
                    }
                }

                // 按图标宽度居中
                left = left + (right - left) / 2 - iconWidth / 2;
                // After the iconWidth box is centred, left + (right - left) / 2 is just the middle
                // of the clamped range, so the text is centred in the visible part of the run.
                right = left + iconWidth;
                canvas.drawText(value, left + (right - left) / 2, baseline, windTextPaint);
            } else {
                // A single hour's text is centred in its badge.
                canvas.drawText(value, bounds.centerX(), baseline, windTextPaint);
            }
            // 重置连续计数
            windRunLength = 1;
        }

    }

    public final int findSelectedIndex() {
        int thumbX = getScrollBarX();

        int startX = leftPadding + hourWidth / 2;
        // 线性查找滑动条所在的小时
        for (int i = 0; i < 25; i++) {
            // At step i, startX is leftPadding + hourWidth / 2 + (i + 1) * hourWidth, so the test
            // reduces to thumbX < leftPadding + (i + 1) * hourWidth, the column holding the thumb.
            // With hourWidth 90 and the thumb 100 px past leftPadding, step 0 compares 145 with
            // 135 and fails, and step 1 compares 145 with 225 and returns 1.
            startX += hourWidth;
            int adS = hourWidth / 2;
            if (thumbX + adS < startX) {
                return i;
            }
        }
        // Past column 24 the last index is kept, matching the fallback in getTempBarY.
        return 24;
    }

}
