package com.lq.weather.liuying

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.birthday.model.AnniversaryRepository
import app.birthday.model.CommemorationDayRepository
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanenix.app.memorial.ui.DateUtil
import com.quanenix.app.memorial.ui.LunarUtil
import com.shawnlin.numberpicker.NumberPicker
import com.widget.calendar.memorial.view.BirthdayDatePicker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.util.Calendar

/** Birthdays and commemoration days, from the memorial tab's lists. */
class BirthdayTest : MemorialTabTest() {

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun pick(picker: BirthdayDatePicker, date: LocalDate) =
        picker.setSolarDate(Calendar.getInstance().apply { set(date.year, date.monthValue - 1, date.dayOfMonth) })

    private fun list() = tab().requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list)

    @Test
    fun birthdayIsCheckedShownAndListed() {
        val (page, form) = form(R.id.add_birthday)
        assertEquals("创建生日", text(page.window.decorView, R.id.tv_title))
        page.findViewById<View>(R.id.tv_right_title).performClick()
        waitFor("the name refusal") { ShadowToast.getTextOfLatestToast() == "请输入姓名" }

        form.findViewById<View>(R.id.add_birthday_choose_date).performClick()
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_picker), LocalDate.now().plusDays(3))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_dialog_view).performClick()
        waitFor("the future refusal") { ShadowToast.getTextOfLatestToast() == "不能输入未来的日期" }

        val born = LocalDate.now().plusDays(40).minusYears(20)
        form.findViewById<View>(R.id.add_birthday_choose_date).performClick()
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_picker), born)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_dialog_view).performClick()
        assertEquals("${born.year}年${born.monthValue}月${born.dayOfMonth}日", text(form, R.id.add_birthday_choose_date))
        assertEquals("星座：" + DateUtil.zodiacSign(born.monthValue, born.dayOfMonth), text(form, R.id.add_birthday_constellation))
        val days = DateUtil.dayCount("${born.year}-${born.monthValue}-${born.dayOfMonth}")
        assertEquals("距离${days / 30}个月 ${days % 30}天后", text(form, R.id.add_birthday_remaining))

        form.findViewById<EditText>(R.id.add_birthday_input_name).setText("小明")
        idle()
        page.findViewById<View>(R.id.tv_right_title).performClick()
        assertEquals(listOf("小明"), AnniversaryRepository.getBirthdays().map { it.nickName })
        main.pause().resume()
        val rows = list().adapter as BaseQuickAdapter<*, *>
        assertEquals(1, rows.data.size)
        waitFor("the row") { list().findViewHolderForAdapterPosition(0) != null }
        assertEquals("$days 天后", text(list().findViewHolderForAdapterPosition(0)!!.itemView, R.id.next_ts))

        // editing survives a rotation of the add page
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_edit).performClick()
        follow(main.get(), AddEventActivity::class.java)
        val edit = followed.recreate().get() as AddEventActivity
        val editForm = edit.supportFragmentManager.fragments.single { it.isVisible }.requireView()
        assertEquals("小明", editForm.findViewById<EditText>(R.id.add_birthday_input_name).text.toString())
    }

    @Test
    fun commemorationDayShowsBothCalendarsAndIsDeletedFromItsList() {
        val (page, form) = form(R.id.add_commemoration_day)
        assertEquals("创建纪念日", text(page.window.decorView, R.id.tv_title))
        val met = LocalDate.now().minusYears(3).plusDays(10)
        form.findViewById<View>(R.id.add_commemoration_day_choose_date).performClick()
        idle()
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_calendar_calendarPicker), met)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_calendar_confirm).performClick()
        val lunar = LunarUtil.lunarStrings(met.year, met.monthValue, met.dayOfMonth)
        assertEquals("农历：${met.year}年${lunar[0]}${lunar[1]}", text(form, R.id.add_commemoration_day_lunar_calendar))
        val since = java.time.temporal.ChronoUnit.DAYS.between(met, LocalDate.now())
        assertEquals("已经有${since}天", text(form, R.id.add_commemoration_day_already))
        assertEquals("距离3周年还有10天", text(form, R.id.add_commemoration_day_remaining))

        form.findViewById<EditText>(R.id.add_commemoration_day_input_nickname).setText("相识纪念日")
        idle()
        page.findViewById<View>(R.id.tv_right_title).performClick()
        assertEquals(listOf("相识纪念日"), CommemorationDayRepository.loadAll().map { it.nickName })

        main.pause().resume()
        waitFor("the row") { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(CommemorationDayRepository.loadAll().isEmpty())
        assertEquals(View.VISIBLE, tab().requireView().findViewById<View>(R.id.ll_schedule_empty).visibility)
    }

    @Test
    fun lunarDatesConvertAndTheLunarPickerGivesSolarDates() {
        assertArrayEquals(arrayOf("正月", "初一"), LunarUtil.lunarStrings(2026, 2, 17))
        assertArrayEquals(arrayOf("闰二月", "初一"), LunarUtil.lunarStrings(2023, 3, 22))

        val picker = BirthdayDatePicker(RuntimeEnvironment.getApplication())
        picker.setLunarDate(BirthdayDatePicker.CalendarData(Calendar.getInstance().apply { set(2026, 1, 17) }), false)
        var chosen: Calendar? = null
        picker.setOnDateChangedListener { chosen = it.calendar }
        val (_, month, day) = (0..2).map { picker.getChildAt(it) as NumberPicker }
        assertEquals("正月", month.displayedValues[month.value])
        day.value = 15
        day.javaClass.getDeclaredMethod("notifyChange", Int::class.java, Int::class.java).apply { isAccessible = true }.invoke(day, 1, 15)
        assertEquals(listOf(2026, 2, 3), chosen!!.let { listOf(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) })
    }
}
