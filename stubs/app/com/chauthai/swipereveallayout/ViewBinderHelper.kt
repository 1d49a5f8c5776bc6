package com.chauthai.swipereveallayout

/**
 * Stand-in for SwipeRevealLayout's ViewBinderHelper: keeps each row's open state by id across recycling,
 * and with open-only-one closes the other rows when one opens.
 */
class ViewBinderHelper {
    private val openIds = HashSet<String>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.values.remove(layout)
        layouts[id] = layout
        layout.restore(id in openIds)
        layout.onStateChange = { _, open ->
            if (open) {
                if (openOnlyOne) layouts.filterKeys { it != id }.values.forEach { it.close(true) }
                openIds.add(id)
            } else openIds.remove(id)
        }
    }

    fun closeLayout(id: String) {
        openIds.remove(id)
        layouts[id]?.close(true)
    }
}
