/*
 * A ViewPager whose swipe paging can be switched off, and which reports its measured height to an
 * optional listener after each measure pass. While swipeEnabled is false, touches are neither
 * taken from child views nor turned into page drags.
 */
package com.widget.lockable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {

    public boolean swipeEnabled = true;

    public HeightListener heightListener;

    public LockableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
        } catch (IllegalArgumentException ex) {
            // ViewPager touch errors are ignored
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // While locked, returning true consumes the event, so it is not passed on to parent
            // views.
            return swipeEnabled ? super.onTouchEvent(ev) : true;
        } catch (IllegalArgumentException ex) {
            // ViewPager touch errors are ignored
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (heightListener != null) {
            // This runs on every measure pass, so the listener may receive the same height
            // repeatedly.
            heightListener.onHeightChanged(getMeasuredHeight());
        }
    }

    public final void setScroll(boolean enabled) {
        swipeEnabled = enabled;
    }

    public interface HeightListener {
        public void onHeightChanged(int h);
    }
}
