/*
 * A horizontal scroll view that, on every draw, reports its scroll offset, scrollable range and
 * width to an attached HourlyWeatherChartView. setToday24HourView attaches that chart and requests
 * a redraw so the first report follows.
 */
package com.privavio.uejeyxgha.bxaeexd.circlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.base.util.DimensionUtils2;

public class HourlyScrollView extends HorizontalScrollView {
    public HourlyWeatherChartView scrollListener;

    public HourlyScrollView(Context context) {
        this(context, null);
    }

    public HourlyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourlyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取当前偏移的位置
        int scrollOffset = computeHorizontalScrollOffset();
        // 获取滑动的范围
        int scrollRange = computeHorizontalScrollRange() - DimensionUtils2.screenWidth(getContext());

        // Until setToday24HourView is called there is no chart, and drawing sends no report.
        if (scrollListener != null) {
            scrollListener.updateScrollState(scrollOffset, scrollRange, getWidth());
        }
    }

    public void setToday24HourView(HourlyWeatherChartView scrollListener2) {
        this.scrollListener = scrollListener2;
        // Forces onDraw so the new chart gets the scroll state without waiting for the user to
        // scroll.
        invalidate();
    }
}
