/*
 * Couples a view's horizontal scrolling with a RecyclerView's scrolling in both directions,
 * through two listeners that share one flag.
 */
package app.base.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 让横向视图与横向列表同步滚动
 */
object ScrollSyncHelper {

    fun bind(view: View, list: RecyclerView) {
        // Set while one side moves the other, so the echoed scroll event is ignored instead of
        // bouncing back.
        var syncing = false
        // Drops every scroll listener already on the list, so binding again does not stack
        // listeners.
        list.clearOnScrollListeners()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (syncing) return
                syncing = true
                view.scrollBy(dx, 0)
                syncing = false
            }
        })
        view.setOnScrollChangeListener { _, scrollX, _, oldScrollX, _ ->
            if (!syncing) {
                syncing = true
                list.scrollBy(scrollX - oldScrollX, 0)
                syncing = false
            }
        }
    }
}
