/*
 * Base for fragments that load lazily. onCreateView inflates the layout from getLayoutId. The
 * first onResume after that calls startLoad, which runs initData and then initView. onDestroyView
 * resets the loaded flag and calls clearViews, so a fragment whose view is rebuilt loads again on
 * its next resume.
 */
package com.privavio.uejeyxgha.zgywyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 界面基础类
 */
abstract class BaseFragment : Fragment() {

    private val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * True once startLoad has run for the current view, so later resumes skip reloading.
     */
    private var dataLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        dataLoaded = false
        clearViews()
    }

    override fun onResume() {
        super.onResume()

        if (dataLoaded.not()) {
            dataLoaded = true

            //开始加载数据
            startLoad()
        }
    }

    /**
     * 绑定布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 开始加载数据
     */
    open fun startLoad() {
        // 初始化数据
        initData()

        // 初始化视图
        initView()
    }

    /**
     * 释放资源
     */
    open fun clearViews() {
        views.clear()
    }

}
