/*
 * Draws an arc-shaped progress bar: a background arc and a gradient progress arc, with a dot and a
 * ring at the progress tip, sized from a chord width and an arc height read from XML attributes.
 * The constructor calls initAttributes, which builds the paints. onMeasure derives the circle
 * radius, start angle, full sweep and bounding square, and onDraw uses them, creating the gradient
 * shader on the first draw. SweepAnimation grows progressSweep toward the fraction
 * totalSweep/duration of the full arc and can write formatted text to an attached TextView.
 * Nothing in this class assigns totalSweep, so a caller must set it before animating.
 */
package com.privavio.uejeyxgha.bxaeexd.circlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.lq.weather.liuying.R;

public class CircleBarView extends View {

    private static final float DEFAULT_LENGTH = 248F;
    private static final float DEFAULT_RADIUS = 123F;
    private static final int DEFAULT_DURATION = 500;

    /**
     * Receives the animation's interpolated time, with totalSweep as value and duration as
     * maxValue, and returns the text shown in textView on each animation frame.
     */
    public interface TextFormatter {
        String format(float interpolatedTime, float value, float maxValue);
    }

    /**
     * Canvas angle in degrees, clockwise from 3 o'clock, where both arcs begin; onMeasure computes
     * it, for example 181 for the default sizes.
     */
    public int startAngle;
    public Paint progressPaint, backPaint, dotPaint, redPaint;

    /**
     * Square of side twice the circle radius that encloses the full circle; onMeasure fills it
     * only when the view is at least two stroke widths in each dimension.
     */
    public RectF arcBounds;
    public float totalSweep;
    public float chordLength;
    public float radius;
    public int backColor;
    public float strokeWidth;
    /**
     * Current sweep of the progress arc in degrees, zero until SweepAnimation runs.
     */
    public float progressSweep;
    public float arcSweep;
    public float dotRadius;
    public float padding;
    /**
     * Amount by which the circle's radius exceeds half the chord; the arc bounds and the dot's x
     * are shifted left by it.
     */
    public float centerOffset;
    public int dotColor;
    public int fillColor;
    public float duration;
    public int[] gradientColors;
    public Paint knobPaint;
    public SweepGradient shader;
    public TextView textView;
    public TextFormatter textFormatter;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(arcBounds, startAngle, arcSweep, false, backPaint);
        float halfWidth = arcBounds.width() / 2F;

        // Built once and kept, so later changes to totalSweep or duration do not move the colour
        // stops.
        if (shader == null) {
            float centerX = (arcBounds.left + arcBounds.right) / 2F;
            float centerY = (arcBounds.top + arcBounds.bottom) / 2F;
            int delta = -30;
            int offset = startAngle + delta;
            int increase = 30;
            // Stops give the start colour over the 30 degrees before the arc, then blend from
            // start to mid across the target progress, then from mid to end; arcSweep 178 with
            // totalSweep/duration 0.5 puts the mid stop at (30+89)/360, about 0.33.
            float[] positions = new float[]{0F,
                    (increase * 1.0F / 360F),
                    (increase + (arcSweep * totalSweep / duration) * 1.0F) / 360F,
                    1};
            shader = new SweepGradient(centerX, centerY, gradientColors, positions);

            // Rotate the gradient so that it starts slightly before the arc
            Matrix matrix = new Matrix();
            matrix.setRotate(offset, centerX, centerY);
            shader.setLocalMatrix(matrix);
            progressPaint.setShader(shader);
        }
        canvas.drawArc(arcBounds, startAngle, progressSweep, false, progressPaint);
        // Position of the dot at the end of the progress arc
        double arc = startAngle - 180 + progressSweep;
        double cos = Math.cos(Math.toRadians(arc));
        double sin = Math.sin(Math.toRadians(arc));
        float fx = (float) (halfWidth - (cos * halfWidth) + padding);
        float fy = (float) (halfWidth - (sin * halfWidth) + padding);
        canvas.drawCircle(fx - centerOffset, fy, dotRadius, dotPaint);
        canvas.drawCircle(fx - centerOffset + dpToPx(getContext(), 0.5F), fy, padding, knobPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Radius of the circle whose arc spans the chord with the given height
        float h = (chordLength * chordLength - 4 * radius * radius) / (8 * radius);
        float newRadius = radius + h;
        // Half the arc's angular span, truncated to whole degrees: asin(124/124.004) is about
        // 89.5, giving 89, so the arc starts at 181 and sweeps 178 over the top.
        int startAngle = (int) Math.toDegrees(Math.asin((chordLength / 2) / newRadius));
        this.startAngle = 90 - startAngle + 180;
        this.arcSweep = startAngle * 2;


        Math.sqrt(Math.pow(newRadius + padding, 2) - Math.pow(h, 2));

        // Size comes only from the attributes and replaces what super.onMeasure chose from the
        // specs: the chord plus padding on both sides, and the arc height plus padding twice, each
        // rounded.
        int width = (int) (2 * ((chordLength / 2) + padding) + 0.5f);
        int height = (int) (radius + padding + 0.5f + padding * 1);
        this.centerOffset = newRadius - chordLength / 2;
        setMeasuredDimension(width, height);

        if (Math.min(width, height) >= (strokeWidth * 2)) {
            float b = padding - strokeWidth / 2;
            // The resulting square has its top-left corner at (padding - centerOffset, padding)
            // and a side of 2*newRadius.
            arcBounds.set(b + strokeWidth / 2 - this.centerOffset,
                    b + strokeWidth / 2,
                    b + (newRadius) * 2 - this.centerOffset + strokeWidth / 2,
                    b + (newRadius) * 2 + strokeWidth / 2);
        }
    }

    public class SweepAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // totalSweep/duration is the fraction of the full arc to reach, so at interpolatedTime
            // 1, totalSweep 50 and duration 100 cover half of arcSweep.
            progressSweep = arcSweep * interpolatedTime * totalSweep / duration;
            // Schedules onDraw, which reads the new progressSweep.
            postInvalidate();
            if (textView != null && textFormatter != null) {
                textView.setText(textFormatter.format(interpolatedTime, totalSweep, duration));
            }
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Indices into R.styleable.CircleBarView
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        int colorStart = a.getColor(8, 0);
        int colorMid = a.getColor(9, colorStart);
        int colorEnd = a.getColor(10, colorMid);
        // The start colour appears twice to match the four stop positions built in onDraw; a
        // missing mid or end colour falls back to the one before it.
        gradientColors = new int[]{colorStart, colorStart, colorMid, colorEnd};
        backColor = a.getColor(10, 0);
        chordLength = a.getDimension(7, dpToPx(context, DEFAULT_LENGTH));
        radius = a.getDimension(6, dpToPx(context, DEFAULT_RADIUS));
        strokeWidth = a.getDimension(4, dpToPx(context, 20));
        dotRadius = a.getDimension(3, dpToPx(context, 5));
        padding = a.getDimension(1, dpToPx(context, 8.2F));
        dotColor = a.getColor(2, 0);
        fillColor = a.getColor(0, 0xFFFFFFFF);
        duration = a.getInt(11, DEFAULT_DURATION);
        a.recycle();

        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(0xffff0000);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);

        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        // Color.rgb yields an opaque colour, so the fill colour's alpha is reapplied after
        // setColor.
        int alpha = Color.alpha(fillColor);
        int r = Color.red(fillColor);
        int g = Color.green(fillColor);
        int b = Color.blue(fillColor);
        knobPaint.setColor(Color.rgb(r, g, b));
        knobPaint.setStrokeWidth(dpToPx(context, 5));
        knobPaint.setStyle(Paint.Style.STROKE);
        knobPaint.setAlpha(alpha);

        new SweepAnimation();

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(backColor);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setAntiAlias(true);
        backPaint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();

        dpToPx(context, 200);
    }

    /**
     * Rounds half up: 8.2 dp at density 2 gives 16.4+0.5, which truncates to 16.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
