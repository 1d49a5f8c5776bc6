/*
 * Counts an integer from one value to another over a set time, drawing each step with a fixed
 * suffix after it. Starting a new count cancels the running one, and so does leaving the window.
 */
package com.widget.lockable

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字从起始值逐渐变到结束值，后缀跟在数字之后
 */
class CounterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var duration = 1000L
    private var postfix = ""
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
        // Removing the suffix before appending keeps it from doubling: "42%" with suffix "%" stays
        // "42%".
        text = text.toString().removeSuffix(postfix) + postfix
    }

    fun setNumberValues(from: String, to: String) {
        animator?.cancel()
        // toInt throws NumberFormatException for text such as "12.5", so both values must be plain
        // integers.
        animator = ValueAnimator.ofInt(from.toInt(), to.toInt()).apply {
            duration = this@CounterTextView.duration
            addUpdateListener { text = "${it.animatedValue}$postfix" }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
