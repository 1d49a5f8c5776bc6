/*
 * Opens the category settings screen with the fragment's current category id and name, passing
 * 10003.
 */
package com.quanenix.app.memorial.ui

import com.privavio.uejeyxgha.nieuexhhxn.addevent.CategorySettingActivity

class OpenCategorySettingAction(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        CategorySettingActivity.launch(fragment.requireActivity(), 10003, fragment.categoryId, fragment.categoryName)
    }
}
