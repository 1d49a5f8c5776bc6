package com.quanenix.app.memorial.ui

import com.privavio.uejeyxgha.nieuexhhxn.addevent.CategorySettingActivity

class QUEYXGSXSPIClosure2x1(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        CategorySettingActivity.launch(fragment.requireActivity(), 10003, fragment.categoryId, fragment.categoryName)
    }
}
