package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * Stand-in for SwipeRevealLayout (com.chauthai, not served by a registry): the first child is the menu
 * behind, the second the row in front; dragging the row left reveals the menu, which then stays open
 * or closes again at half its width.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout?)
        fun onOpened(view: SwipeRevealLayout?)
        fun onSlide(view: SwipeRevealLayout?, slideOffset: Float)
    }

    private var listener: SwipeListener? = null
    private var lockDrag = false
    private var downX = 0f
    private var startOffset = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    internal var onStateChange: ((SwipeRevealLayout, Boolean) -> Unit)? = null

    var isOpened = false
        private set

    private val menuWidth get() = if (childCount > 1) getChildAt(0).measuredWidth else 0
    private val front get() = getChildAt(childCount - 1)

    fun setSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    /**
     * The animation flag is ignored in open and close, and the row jumps straight to place,
     * whereas the library slides it there when the flag is true.
     */
    fun open(animation: Boolean) = settle(true)

    fun close(animation: Boolean) = settle(false)

    /** Shows a row's kept state when it is bound again, telling no one. */
    internal fun restore(open: Boolean) {
        isOpened = open
        if (childCount > 0) front.translationX = if (open) -menuWidth.toFloat() else 0f
    }

    private fun settle(open: Boolean) {
        front.translationX = if (open) -menuWidth.toFloat() else 0f
        if (open != isOpened) {
            isOpened = open
            onStateChange?.invoke(this, open)
            if (open) listener?.onOpened(this) else listener?.onClosed(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            height = maxOf(height, child.measuredHeight)
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only a menu behind the right edge is laid out; the library's dragEdge and mode
            // attributes are not read.
            val left = if (i == childCount - 1) 0 else width - child.measuredWidth
            child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || childCount < 2) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; startOffset = front.translationX; dragging = false }
            MotionEvent.ACTION_MOVE -> dragging = abs(event.x - downX) > touchSlop
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || childCount < 2) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; startOffset = front.translationX }
            MotionEvent.ACTION_MOVE -> {
                front.translationX = (startOffset + event.x - downX).coerceIn(-menuWidth.toFloat(), 0f)
                listener?.onSlide(this, if (menuWidth == 0) 0f else -front.translationX / menuWidth)
            }
            // Release settles by position alone, while the library also opens or closes on a fast
            // fling.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> settle(-front.translationX > menuWidth / 2f)
        }
        return true
    }
}
