package app.birthday.model.base

import android.text.TextUtils
import android.util.Log
import app.base.util.MmkvUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PinyinHelper {

    @JvmStatic
    fun getScheduleList(): ArrayList<Schedule> {
        val json = MmkvUtils.getString("ddnz_schedule")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }

        val type = object : TypeToken<List<Schedule>>() {}.type// 泛型类型的token
        return Gson().fromJson(json, type)
    }

    @JvmStatic
    fun getCategoryList(): ArrayList<CustomItem> {
        val json = MmkvUtils.getString("ddnz_schedule_category")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val type = object : TypeToken<List<CustomItem>>() {}.type// 泛型类型的token
        return Gson().fromJson(json, type)
    }

    fun findCategory(pId: Int): CustomItem? {
        val list = getCategoryList()
        for (item in list) {
            if (item.id == pId) {
                return item
            }
        }
        return null
    }

    fun updateSchedule(item: Schedule) {

        Log.e("updateSchedule", item.modifiedTime.toString())
        val list = getScheduleList()
        for (data in list) {
            if (data.id == item.id) {
                data.title = item.title
                data.id = item.id
                data.startTime = item.startTime
                data.repeatMode = item.repeatMode
                data.enabled = item.enabled
                data.categoryId = item.categoryId
                data.hour = item.hour
                data.minute = item.minute
                data.remark = item.remark
                data.ringtone = item.ringtone
                data.color = item.color
                data.createdTime = item.createdTime
                data.updatedTime = item.updatedTime
                data.location = item.location
                data.note = item.note
                data.weekDays = item.weekDays
                data.endTime = item.endTime
                data.modifiedTime = item.modifiedTime
            }
        }
        saveSchedules(list)
    }

    fun saveCategory(item: CustomItem) {
        var list = getCategoryList()
        var it = list.iterator()
        while (it.hasNext()) {
            if (it.next().id == item.id) {
                it.remove()
            }
        }
        list.add(item)
        saveCategories(list)
    }

    fun removeSchedule(item: Schedule) {
        var list = getScheduleList()
        var it = list.iterator()
        while (it.hasNext()) {
            if (it.next().id == item.id) {
                it.remove()
            }
        }
        saveSchedules(list)
    }

    fun saveSchedule(item: Schedule) {
        var list = getScheduleList()
        var it = list.iterator()
        while (it.hasNext()) {
            if (it.next().id == item.id) {
                it.remove()
            }
        }
        list.add(item)
        saveSchedules(list)
    }

    fun findSchedule(pId: Int): Schedule? {
        val list = getScheduleList()
        for (item in list) {
            if (item.id == pId) {
                return item
            }
        }
        return null
    }

    fun updateCategory(item: CustomItem) {

        val list = getCategoryList()
        for (data in list) {
            if (data.id == item.id) {
                data.id = item.id
                data.data = item.data
                data.checked = true
            }
        }
        saveCategories(list)
    }

    fun saveCategories(list: List<CustomItem>) {
        if (list.isEmpty()) {
            MmkvUtils.putString("ddnz_schedule_category", "")
            return
        }
        MmkvUtils.putString("ddnz_schedule_category", Gson().toJson(list))
    }

    fun saveSchedules(list: List<Schedule>) {
        if (list.isEmpty()) {
            MmkvUtils.putString("ddnz_schedule", "")
            return
        }
        MmkvUtils.putString("ddnz_schedule", Gson().toJson(list))
    }

}
