/*
 * Serves as a DialogFragment base: subclasses give the layout and override initViews and
 * initListeners, which run in that order once the view exists.
 */
package com.weather.app.location.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lq.weather.liuying.R

/**
 * 定位引导类对话框的基类：布局、视图初始化与事件
 */
abstract class BaseGuideDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title style and DialogTheme take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
    }

    /**
     * attachToRoot is false because the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    open fun initViews() {}

    open fun initListeners() {}
}
