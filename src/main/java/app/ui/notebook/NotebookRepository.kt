/*
 * Keeps notebook entries as a single Gson JSON list under the MMKV key "notebook". Each write
 * reads the whole list, changes it in memory and stores it again. Entries are matched by id, and
 * an empty list is stored as an empty string.
 */
package app.ui.notebook

import android.text.TextUtils
import app.base.util.MmkvUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

object NotebookRepository {

	@JvmStatic
	fun getNotebooks(): java.util.ArrayList<NotebookItem> {
		val json = MmkvUtils.getString("notebook")
		// Missing or empty data gives a new empty list instead of null.
		if (TextUtils.isEmpty(json)) {
			return java.util.ArrayList()
		}
		val type = object : TypeToken<List<NotebookItem>>() {}.type
		return Gson().fromJson(json, type)
	}

	fun delete(item: NotebookItem) {
		val list = getNotebooks()
		val iter = list.iterator()
		while (iter.hasNext()) {
			val it = iter.next()
			if (it.id == item.id) {
				iter.remove()
			}
		}
		saveList(list)
	}

	fun save(item: NotebookItem) {
		val list = getNotebooks()
		val iter = list.iterator()
		while (iter.hasNext()) {
			val it = iter.next()
			// Every entry with the same id is removed before the append, so save replaces an
			// existing item and moves it to the end.
			if (it.id == item.id) {
				iter.remove()
			}
		}
		list.add(item)
		saveList(list)
	}

	private fun saveList(list: List<NotebookItem>) {
		if (list.isEmpty()) {
			MmkvUtils.putString("notebook", "")
			return
		}
		MmkvUtils.putString("notebook", Gson().toJson(list))
	}

	fun currentDateTime(): IntArray {
		val now = Calendar.getInstance()
		// Month gets +1 because Calendar months start at 0. Index 3 holds the 24-hour hour and
		// index 4 the 12-hour hour.
		return intArrayOf(
			now[Calendar.YEAR],
			now[Calendar.MONTH] + 1,
			now[Calendar.DATE],
			now[Calendar.HOUR_OF_DAY],
			now[Calendar.HOUR],
			now[Calendar.MINUTE]
		)
	}
}
