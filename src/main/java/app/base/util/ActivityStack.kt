/*
 * Keeps a list of live activities in the order they were added, shared through the single
 * instance. The newest entry counts as current, and finishAll finishes every unfinished one and
 * then empties the list.
 */
package app.base.util

import android.app.Activity

/**
 * 界面堆栈
 */
class ActivityStack private constructor() {

    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun addActivity(activity: Activity) = add(activity)

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun removeActivity(activity: Activity) = remove(activity)

    fun currentActivity(): Activity? = activities.lastOrNull()

    fun finishAll() {
        // Iterates over a copy, so the loop is unaffected if the list changes while activities
        // finish.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    companion object {
        @JvmField
        val instance = ActivityStack()

        fun getInstance(): ActivityStack = instance
    }
}
