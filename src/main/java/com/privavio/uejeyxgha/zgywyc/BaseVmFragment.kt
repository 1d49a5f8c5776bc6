/*
 * Overrides startLoad so that on the first resume of every view it calls createViewModel again and
 * registers observers. Only then do initData and initView run.
 */
package com.privavio.uejeyxgha.zgywyc

import android.view.View
import com.app.core.viewmodel.UiLaunchViewModel

/**
 * 界面基础类
 */
abstract class BaseVmFragment<VM> : BaseFragment() where VM : UiLaunchViewModel {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Assigned in startLoad, so accessing it before the first resume throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
    val viewModel: VM get() = mViewModel

    override fun startLoad() {
        // 1、初始化ViewModel
        mViewModel = createViewModel()

        // 2、观察数据变化
        observeData()

        // 3、初始化数据及视图
        super.startLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * 观察数据变化
     */
    abstract fun observeData()

    /**
     * 创建视图模型（依赖泛型VM）
     */
    abstract fun createViewModel(): VM

    /**
     * 释放资源
     */
    override fun clearViews() {
        viewCache.clear()
    }

}
