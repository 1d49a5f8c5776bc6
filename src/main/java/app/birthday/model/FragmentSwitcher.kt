/*
 * Shows one fragment in a container by hiding the current one and either adding the target or
 * showing it again, all in one transaction. Callers keep the returned fragment as their new
 * current one.
 */
package app.birthday.model

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 在同一容器中切换 Fragment：隐藏当前的，首次添加或再次显示目标，返回目标
 */
object FragmentSwitcher {
    fun switchTo(
        manager: FragmentManager?, current: Fragment?, target: Fragment?,
        containerId: Int, position: Int, addToBackStack: Boolean
    ): Fragment? {
        if (manager == null || target == null || current === target) return current
        val transaction = manager.beginTransaction()
        current?.let { transaction.hide(it) }
        if (target.isAdded) transaction.show(target) else transaction.add(containerId, target, position.toString())
        if (addToBackStack) transaction.addToBackStack(position.toString())
        // commitNow cannot be used on a transaction that adds a back stack entry, so that case
        // commits asynchronously instead.
        if (addToBackStack) transaction.commitAllowingStateLoss() else transaction.commitNowAllowingStateLoss()
        return target
    }
}
