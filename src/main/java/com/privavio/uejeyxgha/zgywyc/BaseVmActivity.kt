/*
 * Overrides initPage so it first creates the view model and then lets the subclass register
 * observers. Only after that do initData and initEvent run, so observers exist before any data
 * loads.
 */
package com.privavio.uejeyxgha.zgywyc

import android.os.Bundle
import android.view.View
import com.app.core.viewmodel.UiLaunchViewModel

/**
 * 界面基础类
 */
abstract class BaseVmActivity<VM> : BaseActivity() where VM : UiLaunchViewModel {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Assigned in initPage, so reading it or viewModel before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
    val viewModel: VM get() = mViewModel

    override fun initPage(savedInstanceState: Bundle?) {
        // 1、初始化ViewModel
        mViewModel = createViewModel()

        // 2、观察数据变化
        observeData()

        // 3、初始化界面
        super.initPage(savedInstanceState)
    }

    /**
     * 观察数据变化
     */
    abstract fun observeData()

    /**
     * 创建视图模型（依赖泛型VM）
     */
    abstract fun createViewModel(): VM

}
