/*
 * Draws a credit gauge: a 240-degree gradient arc, nine scale labels placed around it, and a white
 * pointer rotated to match the current value. setCreditValue scales its input down by 1024 and
 * animates creditValue over 300 ms, invalidating on each frame. onDraw turns creditValue into an
 * arc position through valueToArcPosition, which gives each label interval an equal share of the
 * arc. onMeasure must run before drawing, because it sets the centre, the arc and label
 * rectangles, and the label radius that onDraw and getLabelPoint read. The constructor calls
 * initPaints, which creates the paints, rectangles and pointer path once.
 */
package com.widget.lockable;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreditGaugeView extends View {

  public static final int whiteColor = Color.parseColor("#ffffff");

  static {
    Color.parseColor("#ff5894f0");
  }

  /**
   * Value after dividing the input by 1024, on the same scale as labels (0 to 100); the animator
   * updates it on every frame.
   */
  public float creditValue =0;
  public int padding;
  public float paddingPx;

  public float centerX;
  public float centerY;

  public Paint textPaint;
  public Paint arcPaint;
  public RectF arcBounds;
  public RectF trackBounds;
  public RectF labelBounds;
  public Path pointerPath;


  public int strokeWidth;
  public int tickStrokeWidth;
  public int radius;

  /**
   * Canvas angles run clockwise from three o'clock, so the arc runs from 150 to 390 (30) degrees:
   * it starts at lower left, passes over the top and ends at lower right, with the open side at
   * the bottom.
   */
  public int startAngle = 150;
  public int sweepAngle = 240;

  public int[] gradientColors;

  /**
   * Degrees trimmed from each end of the sweep before the scale is split into eight intervals.
   */
  public int ringInset = 1; //环空白

  /**
   * 额度下限
   */
  public int minCredit = 0;

  public ValueAnimator creditAnimator;

  /**
   * Tick labels in arc order; their values are the breakpoints of valueToArcPosition.
   */
  public String[] labels;
  /**
   * Colour for labels the pointer has not reached yet; labels it has reached are drawn with -1,
   * which is opaque white.
   */
  public int faintColor;

  public SimpleDateFormat dateFormat;

  /**
   * Creates the yyyy-MM-dd formatter on first use and returns today's date after the 评估时间 prefix.
   */
  private String getFormatTimeStr(){
    if (dateFormat==null){
      dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
    return  String.format("评估时间:%s",dateFormat.format(new Date()));
  }

  public double getCreditValue(){
    return creditValue;
  }

  public CreditGaugeView(Context context){
    this(context,null);
  }

  public CreditGaugeView(Context context, AttributeSet attrs){
    this(context,attrs,0);
  }

  public CreditGaugeView(Context context, AttributeSet attrs, int defStyleAttr){
    super(context, attrs, defStyleAttr);

    dipToPx(93);
    dipToPx(93);

    faintColor = Color.parseColor("#1affffff");
    Color.parseColor("#ffffffff");
    gradientColors = new int[]{0x4bffffff, 0xb3ffffff};

    labels = new String[]{"0", "1", "2", "5", "10", "25", "50", "75", "100"};

    initPaints();
  }

  /**
   * Cancelling stops the update listener from calling invalidate on a view that is no longer
   * attached.
   */
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (creditAnimator != null && creditAnimator.isRunning()) {
      creditAnimator.cancel();
    }
  }

  @Override
  public void onDraw(Canvas canvas){
    super.onDraw(canvas);

    // Degrees from the start of the arc; it decides both the pointer angle and which labels are
    // lit.
    float position = valueToArcPosition(creditValue);

    arcPaint.setColor(whiteColor);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);

    // The gradient is rotated by startAngle-1 so that its colour ramp starts at the arc's start
    // rather than at three o'clock.
    SweepGradient sweepGradient = new SweepGradient(canvas.getWidth()/2, canvas.getHeight()/2, gradientColors, null );
    Matrix m = new Matrix();
    m.setRotate(startAngle-1,centerX,centerY);
    sweepGradient.setLocalMatrix(m);
    arcPaint.setShader(sweepGradient);
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

    arcPaint.setAlpha(255);
    arcPaint.setColor(whiteColor);
    // With the defaults, 240 - 2 = 238 and 238/8 = 29 after integer division, so each label
    // interval spans 29 degrees.
    int realSweepAngle = sweepAngle - ringInset * 2;
    int gap = realSweepAngle / 8;

    arcPaint.setStrokeWidth(tickStrokeWidth);
    arcPaint.setShader(null);

    canvas.save();
    arcPaint.setStyle(Paint.Style.FILL);

    //画顶部及左侧刻度文字
    textPaint.setColor(position > sweepAngle / 2f? -1 : faintColor);
    // Standard angle 360-270 = 90 is straight up, so labels[4] ("10") sits at the top and turns
    // white once the pointer passes the middle of the sweep.
    PointF p = getLabelPoint(reverseAngle(90 + 180), labels[4]);
    canvas.drawText(labels[4], p.x, p.y, textPaint);
    // Left-side labels 0 to 3 sit at standard angles 90 + (4-i)*29, so i=0 gives 206, just below
    // horizontal on the left.
    for(int i=0; i < 4; i++) {
      float angle2 = ringInset + gap * i;
      arcPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setColor(position >= angle2 ? -1 : faintColor);
      String label = labels[i];
      PointF p3 = getLabelPoint(reverseAngle(180 + 90 - (4-i)*gap), label);
      canvas.drawText(label, p3.x, p3.y, textPaint);
    }
    canvas.restore();

    canvas.save();

    // Right-side labels 5 to 8 sit at 90 - 29*(i+1), so i=3 gives -26, which getLabelPoint's last
    // branch puts below centre on the right.
    float angle = sweepAngle/2f;
    for(int i=0; i < 4; i++) {
      angle += gap;
      textPaint.setColor(position >= angle ? -1 : faintColor);
      String label = labels[i+5];
      PointF p3 = getLabelPoint(reverseAngle(270 + gap*(i+1)), label);
      canvas.drawText(label, p3.x, p3.y, textPaint);
    }

    canvas.restore();

    //尖角
    canvas.save();
    // The pointer path is built pointing straight up, so rotating by position-120 turns it to the
    // value: position 120 leaves it upright, and position 0 turns it 120 degrees anticlockwise.
    canvas.rotate(position - sweepAngle / 2f, centerX, centerY);
    arcPaint.setStyle(Paint.Style.FILL);
    arcPaint.setColor(Color.WHITE);
    pointerPath.reset();
    // A narrow wedge from the centre out to 63 dp, with a base 8 dp wide.
    pointerPath.moveTo(centerX, centerY - dipToPx(63));
    pointerPath.rLineTo(-dipToPx(3), 0f);
    pointerPath.rLineTo(-dipToPx(3), dipToPx(63));

    pointerPath.rLineTo(dipToPx(8), 0f);
    pointerPath.rLineTo(-dipToPx(3), -dipToPx(63));
    pointerPath.close();
    canvas.drawPath(pointerPath, arcPaint);
    arcPaint.setShader(null);
    canvas.restore();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The largest of the four paddings is applied to every side, which keeps the gauge square
    // inside its padding.
    padding = Math.max(
            Math.max(this.getPaddingLeft(), getPaddingTop()),
            Math.max(this.getPaddingRight(), getPaddingBottom()));
    setPadding(padding, padding, padding, padding);
    paddingPx = padding ;

    final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float arcOffset = Math.abs(fontMetrics.top);
    float spaceOffset = dipToPx(10);

    final int defWidth = dipToPx(220);
    int measuredWidth = View.resolveSize(defWidth, widthMeasureSpec);
    int measuredHeight = (int) (measuredWidth - padding*2)/2;
    // Only the width is resolved from the spec; the height is the width minus 50 dp, so the open
    // bottom of the circle is cut off.
    setMeasuredDimension(measuredWidth,measuredWidth-dipToPx(50));
    // The centre is taken from the width for both axes, because the circle is laid out in a
    // width-by-width square.
    centerX = centerY = getMeasuredWidth() / 2f;
    //外边框
    arcBounds.set(paddingPx + strokeWidth / 2, paddingPx + strokeWidth / 2,
            getMeasuredWidth() - paddingPx-strokeWidth/2, getMeasuredWidth() - paddingPx-strokeWidth/2);
    //内部阴影
    trackBounds.set(paddingPx + strokeWidth , paddingPx + strokeWidth ,
            getMeasuredWidth() - paddingPx-strokeWidth, getMeasuredWidth() - paddingPx-strokeWidth);

    //文字
    arcPaint.setTextSize(spToPx(10));
    // Labels sit on a circle 25 dp inside the arc's stroke centre line.
    labelBounds.set(paddingPx + strokeWidth / 2+dipToPx(25),  paddingPx + strokeWidth / 2+dipToPx(25),
            getMeasuredWidth()-paddingPx-strokeWidth/2-dipToPx(25),
            getMeasuredWidth()-paddingPx-strokeWidth/2-dipToPx(25));
    // Radius used by getLabelPoint; it is valid only after a measure pass.
    radius = (int) (labelBounds.width()/2);
  }

  // 设置值
  public void setCreditValue(float value) {

    // The input is compared after scaling, so calling again with the same raw value does not
    // restart the animation.
    if (this.creditValue == (float) (value / 1024.0)) {
      return;
    }
    // minCredit is checked against the raw input, before the division by 1024.
    if (value < minCredit) {
      return;
    }

    final float finalValue = (float) (value/1024.0);
    if (creditAnimator != null && creditAnimator.isRunning()) {
      creditAnimator.cancel();
    }
    // With two floats as arguments this resolves to ValueAnimator.ofFloat, so no property is
    // bound; the listener writes creditValue itself. It starts from the current value, so an
    // interrupted animation continues from where it stopped.
    creditAnimator = ObjectAnimator.ofFloat(this.creditValue, finalValue).setDuration(300);
    creditAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        creditValue = (Float) animation.getAnimatedValue();
        invalidate();
      }
    });

    creditAnimator.start();
  }

  public final double reverseAngle(double angle) {
    return 360 - angle;
  }

  /**
   * Piecewise-linear map from value to degrees: each label interval gets one 29-degree gap. For
   * example, 7 lies in (5,10], so 1 + 29*3 + 29*(2/5) = 99.6. A value of 0 or less gives 0.
   */
  public final float valueToArcPosition(float rate) {

    if (rate <= 0) {
      return 0;
    }
    float position = 0;
    int realSweepAngle = sweepAngle - ringInset * 2;
    int gap = realSweepAngle/8;
    if (rate <= 1) {
      position = (float) (ringInset+ gap*(rate/1.0)) ;
    } else if (rate <= 2) {
      position = (float) (ringInset + gap + (gap * ((rate - 1) / 1.0)));
    } else if (rate <= 5) {
      position = (float) (ringInset + gap*2 + (gap * ((rate - 2) / 3.0)));
    } else if (rate <= 10) {
      position = (float) (ringInset + gap*3 + (gap * ((rate - 5) / 5.0)));
    } else if (rate <= 25) {
      position = (float) (ringInset + gap*4 + (gap * ((rate - 10) / 15.0)));
    } else if (rate <= 50) {
      position = (float) (ringInset + gap*5 + (gap * ((rate - 25) / 25.0)));
    } else if (rate <= 75) {
      position = (float) (ringInset + gap*6 + (gap * ((rate - 50) / 25.0)));
    } else if (rate <= 100) {
      position = (float) (ringInset + gap*7 + (gap * ((rate - 75) / 25.0)));
    } else {
      // Values above 100 pin the pointer to 238, the end of the trimmed sweep.
      position = realSweepAngle;
    }
    return position;
  }

  public final void initPaints() {
    // Draws this view through a software layer.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    strokeWidth = dipToPx(8);
    tickStrokeWidth = dipToPx(1);

    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setStrokeCap(Paint.Cap.BUTT);
    arcPaint.setColor(Color.WHITE);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);

    textPaint.setColor(faintColor);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(dipToPx(10));

    arcBounds = new RectF();
    trackBounds = new RectF();
    pointerPath = new Path();
    labelBounds = new RectF();
  }

  /**
   * Uses system display metrics and truncates the result; at density 2.0, dipToPx(63) returns 126.
   */
  public final int dipToPx(int dim) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dim, Resources.getSystem().getDisplayMetrics());
  }

  public final int spToPx(int sp) {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
  }

  /**
   * Treats angle as a standard mathematical angle (counterclockwise, y up) on the circle of the
   * given radius around the centre of labelBounds; the branches only set the sign of the x offset,
   * and y is always centre minus sin*radius. For example, 90 gives the top-centre point.
   */
  public final PointF getLabelPoint(double angle, String text){
    Rect bounds1 = new Rect();
    textPaint.getTextBounds(text, 0, text.length(), bounds1);
    float x=0.0f;
    float y=0.0f;
    if (angle<=90&&angle>=0){
      x=labelBounds.left+labelBounds.width()/2+(float) Math.abs(Math.cos(Math.toRadians(angle))*radius);
      y=labelBounds.top+labelBounds.width()/2-(float) (Math.sin(Math.toRadians(angle))*radius);
    }else if (angle>90&&angle<=180){
      x=labelBounds.left+labelBounds.width()/2-(float) Math.abs(Math.cos(Math.toRadians(angle))*radius);
      y=labelBounds.top+labelBounds.width()/2-(float) (Math.sin(Math.toRadians(angle))*radius);
    }
    else if (angle>180&&angle<=270){
      x=labelBounds.left+labelBounds.width()/2-(float) Math.abs(Math.cos(Math.toRadians(angle))*radius);
      y=labelBounds.top+labelBounds.width()/2-(float) (Math.sin(Math.toRadians(angle))*radius);
    }
    else {
      x=labelBounds.left+labelBounds.width()/2+(float) Math.abs(Math.cos(Math.toRadians(angle))*radius);
      y=labelBounds.top+labelBounds.width()/2-(float) (Math.sin(Math.toRadians(angle))*radius);
    }
    // Moves the point down by the text height so the baseline sits below it and the glyphs
    // straddle the computed point.
    y=y+bounds1.height();
    return new PointF(x,y);
  }


}
