/*
 * Keeps DustbinItem records, newest first, as one JSON array under the "dustbin" MMKV key. Every
 * operation reloads the whole list, changes it and writes it back, so no list is held in memory
 * between calls.
 */
package app.ui.dialog2

import android.text.TextUtils
import app.base.util.MmkvUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal object DustbinRepository {
    @JvmStatic
    fun loadItems(): ArrayList<DustbinItem> {
        val raw = MmkvUtils.getString("dustbin")
        // A missing or empty stored value gives a new empty list.
        if (TextUtils.isEmpty(raw)) return ArrayList()
        val type = object : TypeToken<List<DustbinItem>>() {}.type
        return Gson().fromJson<ArrayList<DustbinItem>>(raw, type)
    }

    fun addItem(item: DustbinItem) {
        val items = loadItems()
        // Removing entries with the same id first keeps ids unique and moves a re-added item to
        // the top.
        items.removeAll { it.id == item.id }
        items.add(0, item)
        saveItems(items)
    }

    fun clear() {
        val items = loadItems()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        saveItems(items)
    }

    fun saveItems(list: List<DustbinItem>) {
        // An empty list is stored as an empty string, which loadItems reads back as a new empty
        // list.
        if (list.isEmpty()) {
            MmkvUtils.putString("dustbin", "")
        } else {
            MmkvUtils.putString("dustbin", Gson().toJson(list))
        }
    }
}
