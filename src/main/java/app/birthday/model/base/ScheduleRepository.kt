/*
 * Persists two lists, schedules and icon categories, as Gson JSON strings under two MMKV keys.
 * Every change reads the whole list, edits it in memory, then writes the whole list back, and
 * entries are matched by id.
 */
package app.birthday.model.base

import android.text.TextUtils
import android.util.Log
import app.base.util.MmkvUtils
import app.birthday.model.IconItem
import app.birthday.model.Schedule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ScheduleRepository {

    @JvmStatic
    fun getScheduleList(): ArrayList<Schedule> {
        // A missing or empty string yields a new empty list instead of a parse.
        val json = MmkvUtils.getString("ddnz_schedule")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }

        // The anonymous TypeToken subclass keeps the element type, so Gson builds Schedule objects
        // rather than generic maps.
        val type = object : TypeToken<List<Schedule>>() {}.type// 泛型类型的token
        return Gson().fromJson(json, type)
    }

    @JvmStatic
    fun getCategoryList(): ArrayList<IconItem> {
        val json = MmkvUtils.getString("ddnz_schedule_category")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val type = object : TypeToken<List<IconItem>>() {}.type// 泛型类型的token
        return Gson().fromJson(json, type)
    }

    /**
     * Scans a freshly parsed list, so edits to the returned item are not stored until it is saved
     * again.
     */
    fun findCategory(pId: Int): IconItem? {
        val list = getCategoryList()
        for (item in list) {
            if (item.id == pId) {
                return item
            }
        }
        return null
    }

    /**
     * Replaces each entry with the same id in place, keeping its position; if nothing matches, the
     * list is rewritten unchanged and the item is not added.
     */
    fun updateSchedule(item: Schedule) {
        Log.e("updateSchedule", item.id.toString())
        val list = getScheduleList()
        for (i in list.indices) {
            if (list[i].id == item.id) {
                list[i] = item
            }
        }
        saveSchedules(list)
    }

    /**
     * Drops every entry with the same id, then appends, so the item moves to the end: ids [1,2,3]
     * saved with id 2 become [1,3,2].
     */
    fun saveCategory(item: IconItem) {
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

    /**
     * If no id matches, the unchanged list is still written back.
     */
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

    /**
     * Matching entries take the new data and are set checked, whatever the passed item's isChecked
     * is.
     */
    fun updateCategory(item: IconItem) {

        val list = getCategoryList()
        for (data in list) {
            if (data.id == item.id) {
                data.id = item.id
                data.data = item.data
                data.isChecked = true
            }
        }
        saveCategories(list)
    }

    /**
     * An empty list is stored as an empty string, which getCategoryList reads back as an empty
     * list.
     */
    fun saveCategories(list: List<IconItem>) {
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
