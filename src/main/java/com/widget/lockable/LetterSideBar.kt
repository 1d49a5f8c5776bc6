/*
 * A vertical A to Z index split into equal cells. Pressing or dragging picks the letter under the
 * finger, shows it in an optional overlay TextView and reports it to a listener, but only when the
 * cell changes. Any other action, such as lifting or cancelling, hides the overlay and resets the
 * held index.
 */
package com.widget.lockable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 城市列表右侧的字母索引条（A–Z），按住时在浮层显示当前字母
 */
class LetterSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
        color = Color.parseColor("#666666")
    }
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null
    /**
     * -1 means no letter is held, so the first touch always counts as a change.
     */
    private var current = -1

    fun setOverlay(view: TextView) {
        overlay = view
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val cell = height.toFloat() / letters.size
        // Each baseline sits three quarters down its cell: with a height of 520 px each cell is 20
        // px, so A is drawn at y 15 and B at y 35.
        letters.forEachIndexed { i, l -> canvas.drawText(l, width / 2f, cell * i + cell * 0.75f, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With a height of 520 px, a touch at y 130 gives 130 / 520 × 26 = 6.5, which truncates to
        // 6, the letter G. Coercing keeps drags above or below the bar on A or Z.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (index != current) {
                current = index
                overlay?.text = letters[index]
                overlay?.visibility = VISIBLE
                listener?.onLetterChanged(letters[index])
            }
            else -> {
                current = -1
                overlay?.visibility = GONE
            }
        }
        return true
    }
}
