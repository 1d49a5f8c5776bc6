/*
 * Keeps every CommemorationDay in one Gson JSON string under a single CacheManager key. Each
 * change loads the whole list, edits it in memory, then writes it all back through saveAll.
 */
package app.birthday.model

import android.text.TextUtils
import app.base.util.CacheManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object CommemorationDayRepository {
    @JvmStatic
    fun loadAll(): ArrayList<CommemorationDay> {
        val value = CacheManager.getString("ddnz_commemorationDay")
        // A missing or empty value yields a new empty list instead of parsing.
        if (TextUtils.isEmpty(value)) {
            return ArrayList()
        }
        return Gson().fromJson(value, object : TypeToken<List<CommemorationDay?>?>() {}.type)
    }

    fun findById(id: Int): CommemorationDay? {
        for (item in loadAll()) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    fun remove(item: CommemorationDay) {
        val all = loadAll()
        val iterator = all.iterator()
        while (iterator.hasNext()) {
            // Removes every entry sharing the id, so duplicates go as well.
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        saveAll(all)
    }

    fun save(item: CommemorationDay) {
        val all = loadAll()
        val iterator = all.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        // The replacement is appended, so an updated item moves to the end of the list.
        all.add(item)
        saveAll(all)
    }

    fun saveAll(list: List<CommemorationDay>) {
        if (list.isEmpty()) {
            // An empty list is stored as an empty string, which loadAll reads back as empty.
            CacheManager.putString("ddnz_commemorationDay", "")
            return
        }
        CacheManager.putString("ddnz_commemorationDay", Gson().toJson(list))
    }
}
