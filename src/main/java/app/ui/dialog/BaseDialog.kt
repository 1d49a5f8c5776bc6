/*
 * onCreate assembles the dialog: it inflates the layout, wraps it in a vertical LinearLayout when
 * top or bottom views are given, sizes and dims the window, runs both init hooks and starts the
 * enter animation. Most hooks come in pairs where the first calls the second, so a subclass may
 * override either one.
 */
package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

/**
 * 对话框基类：布局、宽度占屏比例、背景变暗、进出动画，以及内容上下可附加的视图
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    /** 创建时传入的上下文（界面） */
    protected val mContext: Context = context

    abstract fun getLayoutId(): Int

    /** 初始化视图（子类实现其一） */
    open fun initView() {}
    open fun initViews() {}

    /** 宽度占屏幕宽度的比例 */
    open fun getWidthRatio(): Float = getWidthPercent()
    open fun getWidthPercent(): Float = 0.8f

    /** 背景变暗程度，null 为不变暗 */
    open fun getDimAmount(): Float? = null

    /** 主题，null 为构造时的默认主题 */
    open fun getTheme(): Int? = null

    open fun getEnterAnimator(): AnimatorSet? = getShowAnimator()
    open fun getShowAnimator(): AnimatorSet? = null
    open fun getExitAnimator(): AnimatorSet? = getDismissAnimator()
    open fun getDismissAnimator(): AnimatorSet? = null

    /** 内容上方、下方附加的视图 */
    open fun topView(): View? = getTopView()
    open fun getTopView(): View? = null
    open fun bottomView(): View? = getBottomView()
    open fun getBottomView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated without a parent, so the root's own layout_width and layout_height are not
        // applied.
        val content = layoutInflater.inflate(getLayoutId(), null)
        val top = topView()
        val bottom = bottomView()
        if (top == null && bottom == null) {
            setContentView(content)
        } else {
            setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                listOfNotNull(top, content, bottom).forEach { addView(it) }
            })
        }
        window?.run {
            setBackgroundDrawable(ColorDrawable(0))
            // Width is a fraction of the screen, for example 1080 px × 0.8 = 864 px, and the
            // height wraps the content.
            setLayout((context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            getDimAmount()?.let {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(it)
            }
        }
        initView()
        initViews()
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        // With an exit animation, the real dismiss waits for the animation to end; without one,
        // the dialog closes at once.
        val animator = getExitAnimator() ?: return super.dismiss()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
