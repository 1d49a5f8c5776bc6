/*
 * Keeps anniversaries as one JSON list in MmkvUtils storage; each change reads the whole list,
 * edits it in memory and writes it all back, so lists from getBirthdays persist only through
 * saveBirthdays.
 */
package app.birthday.model

import android.text.TextUtils
import app.base.util.MmkvUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AnniversaryRepository {

    @JvmStatic
    fun getBirthdays(): ArrayList<Anniversary> {
        val json = MmkvUtils.getString("ddnz_birthday")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        // TypeToken keeps the generic element type so Gson builds Anniversary objects rather than
        // maps.
        val listType = object : TypeToken<List<Anniversary>>() {}.type
        return Gson().fromJson(json, listType)
    }

    fun getById(eventId: Int): Anniversary? {
        getBirthdays().forEach {
            if (it.eventId == eventId) {
                // If eventIds repeat, the first stored match wins.
                return it
            }
        }
        return null
    }

    fun deleteBirthday(item: Anniversary) {
        val list = getBirthdays()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().eventId == item.eventId) {
                iterator.remove()
            }
        }
        saveBirthdays(list)
    }

    fun saveBirthday(item: Anniversary) {
        val list = getBirthdays()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            // Drops every entry with this eventId, so saving an existing item replaces it and
            // moves it to the end.
            if (iterator.next().eventId == item.eventId) {
                iterator.remove()
            }
        }
        list.add(item)
        saveBirthdays(list)
    }

    fun saveBirthdays(list: MutableList<Anniversary>) {
        if (list.isEmpty()) {
            // The empty string reads back as an empty list through the isEmpty check in
            // getBirthdays.
            MmkvUtils.putString("ddnz_birthday", "")
        } else {
            MmkvUtils.putString("ddnz_birthday", Gson().toJson(list))
        }
    }
}
