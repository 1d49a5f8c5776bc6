/*
 * Walks the schedule add page, its settings pages, the details page and DateUtil's date rules, all
 * starting from the memorial tab. addPage opens AddEventActivity from the tab and takes its
 * AddScheduleFragment. setting opens a settings activity from a form row, lets the test choose on
 * it, and feeds the result back to the page with receiveResult, since the test builds each
 * activity itself. Saved data is read from ScheduleRepository and from the tab's lists. Those
 * lists are refreshed by pause and resume, then waited for with waitFor. The idle calls placed
 * before clicks keep each tap past the two-second window of the tab's buttons.
 */
package com.lq.weather.liuying

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.birthday.model.base.ScheduleRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.privavio.uejeyxgha.nieuexhhxn.addevent.CategorySettingActivity
import com.privavio.uejeyxgha.nieuexhhxn.addevent.RemarksSettingActivity
import com.privavio.uejeyxgha.nieuexhhxn.addevent.ReminderSettingActivity
import com.privavio.uejeyxgha.nieuexhhxn.addevent.RepeatSettingActivity
import com.privavio.uejeyxgha.nieuexhhxn.addevent.ScheduleDetailsActivity
import com.quanenix.app.memorial.ui.AddScheduleFragment
import com.quanenix.app.memorial.ui.DateUtil
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class ScheduleTest : MemorialTabTest() {

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The add page as the tab's add button opens it, with its schedule form. */
    private fun addPage(): Pair<AddEventActivity, AddScheduleFragment> {
        // Idling first keeps this tap clear of the previous one.
        idle()
        tab().requireView().findViewById<View>(R.id.tv_right_title).performClick()
        val page = follow(main.get(), AddEventActivity::class.java)
        // The page holds several fragments, so the schedule form is picked by type rather than by
        // visibility.
        return page to page.supportFragmentManager.fragments.first { it is AddScheduleFragment } as AddScheduleFragment
    }

    private fun addSchedule(content: String) {
        val (page, form) = addPage()
        form.requireView().findViewById<EditText>(R.id.add_schedule_edit).setText(content)
        page.findViewById<View>(R.id.tv_right_title).performClick()
        // A valid save finishes the page immediately.
        assertTrue(page.isFinishing)
        // Idling lets the next addPage tap get past the throttle.
        idle()
    }

    /** Opens a settings page from a row of the form, lets [choose] pick on it, and hands its result back. */
    private fun <T : Activity> setting(page: AddEventActivity, row: View, type: Class<T>, done: Int, choose: (T) -> Unit) {
        idle()
        row.performClick()
        // The row starts the settings page for a result. The request keeps the intent used to
        // build that page and to return its result.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(type.name, request.intent.component!!.className)
        // The settings page is built from the very intent the row sent, so any extras the form
        // passes reach it.
        val setting = Robolectric.buildActivity(type, request.intent).setup().get()
        choose(setting)
        idle()
        // done is the id of that page's confirm button, which differs between pages.
        setting.findViewById<View>(done).performClick()
        assertTrue(setting.isFinishing)
        // This step is what lets the form see the choice. Without it the two separately built
        // activities never exchange results.
        shadowOf(page).receiveResult(request.intent, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun tap(list: RecyclerView, position: Int, long: Boolean = false) {
        // The adapter's listeners are called directly, so the grid needs no layout to be tapped.
        val adapter = list.adapter as BaseQuickAdapter<Any, *>
        if (long) adapter.getOnItemLongClickListener()!!.onItemLongClick(adapter, list, position)
        else adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    }

    @Test
    fun settingsPagesHandTheirChoicesBackToTheForm() {
        val (page, form) = addPage()
        fun shown(id: Int) = form.requireView().findViewById<TextView>(id).text.toString()

        setting(page, form.requireView().findViewById(R.id.add_schedule_type), CategorySettingActivity::class.java, R.id.tv_right_title) {
            val grid = it.findViewById<RecyclerView>(R.id.category_setting_recycler)
            // Position 0 opens the dialog for a new category, and 健身 is saved there. A long press
            // on position 6 then renames it to 跑步, so the repository ends up holding that single
            // custom name.
            tap(grid, 0)
            (ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.custom_category_input_nickname)).setText("健身")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.custom_category_ok).performClick()
            tap(grid, 6, long = true)
            (ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.custom_category_input_nickname)).setText("跑步")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.custom_category_setting_confirm).performClick()
            assertEquals(listOf("跑步"), ScheduleRepository.getCategoryList().map { c -> c.data })
            // Position 3 picks 工作, which the form then shows.
            tap(grid, 3)
        }
        assertEquals("工作", shown(R.id.add_schedule_type))

        setting(page, form.requireView().findViewById(R.id.add_schedule_remind), ReminderSettingActivity::class.java, R.id.tv_right_title) {
            // Ticking state4 adds a second reminder. The form shows 2次, and the saved types become
            // 2 and 4.
            it.findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = true
        }
        assertEquals("2次", shown(R.id.add_schedule_remind))
        // The reminder rows are read while the form is still open. They show each reminder's time,
        // checked below against the saved begin time and ten minutes before it.
        val rows = form.requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).let { list ->
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_reminder_date).text.toString() }
        }

        setting(page, form.requireView().findViewById(R.id.add_schedule_repeat), RepeatSettingActivity::class.java, R.id.tv_right_title) {
            // Radio two appears on the form as 每天 and is saved as repeatSetting 1 with repeatFlags
            // 127.
            it.findViewById<View>(R.id.schedule_repeat_radio_two).performClick()
        }
        assertEquals("每天", shown(R.id.add_schedule_repeat))

        // The remarks page confirms with its own title button id, not tv_right_title.
        setting(page, form.requireView().findViewById(R.id.add_schedule_remarks), RemarksSettingActivity::class.java, R.id.remarks_setting_right_title) {
            it.findViewById<EditText>(R.id.remarks_setting_edit_remarks).setText("带上资料")
        }
        assertEquals("带上资料", shown(R.id.add_schedule_remarks))

        form.requireView().findViewById<EditText>(R.id.add_schedule_edit).setText("晨跑")
        // Idling first keeps the save click clear of the last settings tap.
        idle()
        page.findViewById<View>(R.id.tv_right_title).performClick()
        val saved = ScheduleRepository.getScheduleList().single()
        assertEquals(listOf("工作", "带上资料"), listOf(saved.categoryString, saved.remarksString))
        assertEquals(listOf(2, 4), saved.remindList!!.map { it.type })
        val begin = LocalDateTime.of(saved.beginYear, saved.beginMonth, saved.beginDay, saved.beginHour, saved.beginMinute)
        // The format is date, two spaces, hour, colon, then a zero-padded minute, so 9:05 shows as
        // 9:05 rather than 9:5.
        fun row(at: LocalDateTime) = "${at.year}-${at.monthValue}-${at.dayOfMonth}  ${at.hour}:%02d".format(at.minute)
        assertEquals(listOf(row(begin), row(begin.minusMinutes(10))), rows)
        assertEquals(listOf(1, 127), listOf(saved.repeatSetting, saved.repeatFlags))
    }

    @Test
    fun detailsEditReplacesTheScheduleAndDeleteRemovesIt() {
        addSchedule("开会")
        // Pausing and resuming reloads the tab. Its rows appear later, hence the waits that
        // follow.
        main.pause().resume()
        val day = tab().requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).let {
            waitFor("the day row") { it.findViewHolderForAdapterPosition(0) != null }
            // Each day row nests its own list of that day's schedules.
            it.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_schedules)
        }
        waitFor("the schedule row") { day.findViewHolderForAdapterPosition(0) != null }
        day.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = follow(main.get(), ScheduleDetailsActivity::class.java)
        assertEquals("开会", text(details, R.id.schedule_details_name))

        details.findViewById<View>(R.id.schedule_details_tip_switch).performClick()
        // After a tap on the tip switch, the stored schedule's enabled flag is on.
        assertTrue(ScheduleRepository.getScheduleList().single().enabled)

        details.findViewById<View>(R.id.schedule_details_tv_right_title).performClick()
        val edit = follow(details, AddEventActivity::class.java)
        val form = edit.supportFragmentManager.fragments.first { it is AddScheduleFragment } as AddScheduleFragment
        assertEquals("开会", form.requireView().findViewById<EditText>(R.id.add_schedule_edit).text.toString())
        form.requireView().findViewById<EditText>(R.id.add_schedule_edit).setText("开周会")
        edit.findViewById<View>(R.id.tv_right_title).performClick()
        // Saving from the edit page replaces the schedule rather than adding a second one.
        assertEquals(listOf("开周会"), ScheduleRepository.getScheduleList().map { it.content })

        // Built with no intent, the details page still deletes the single stored schedule and then
        // finishes.
        val again = Robolectric.buildActivity(ScheduleDetailsActivity::class.java).setup().get()
        again.findViewById<View>(R.id.schedule_details_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.schedule_delete_submit).performClick()
        assertTrue(ScheduleRepository.getScheduleList().isEmpty())
        assertTrue(again.isFinishing)
    }

    /** Sets the open date-time picker to [at] and confirms it, with an end time when [end]. */
    private fun pick(at: LocalDateTime, end: Boolean = false) = ShadowDialog.getLatestDialog().run {
        // The checkbox is set from end before any value, so the same helper serves both the begin
        // picker and the end picker.
        findViewById<CheckBox>(R.id.repeat_type_selector_schedule_type).isChecked = end
        // The month picker takes 1 to 12, the range that monthValue gives.
        listOf(R.id.year to at.year, R.id.month to at.monthValue, R.id.day to at.dayOfMonth, R.id.hour to at.hour, R.id.minute to at.minute)
            .forEach { (id, value) -> findViewById<NumberPicker>(id).value = value }
        findViewById<View>(R.id.confirm).performClick()
    }

    @Test
    fun aMidnightStartAndAFullHourEndShowWhereverTheScheduleShows() {
        // Tomorrow at midnight, so hour and minute are both zero, the case the reopened picker
        // must keep.
        val start = LocalDate.now().plusDays(1).atStartOfDay()
        val (page, form) = addPage()
        val begin = form.requireView().findViewById<View>(R.id.add_schedule_begin_time_date)
        form.requireView().findViewById<EditText>(R.id.add_schedule_edit).setText("值班")
        begin.performClick()
        pick(start)
        idle()
        begin.performClick()
        ShadowDialog.getLatestDialog().run {
            // On reopening, the picker still shows 0:00. Cancel then leaves the start unchanged.
            assertEquals(listOf(0, 0), listOf(R.id.hour, R.id.minute).map { findViewById<NumberPicker>(it).value })
            findViewById<View>(R.id.cancel).performClick()
        }
        idle()
        form.requireView().findViewById<View>(R.id.add_schedule_end_time_date).performClick()
        // The end is 12:00 on the same day, with the end checkbox ticked.
        pick(start.withHour(12), end = true)
        page.findViewById<View>(R.id.tv_right_title).performClick()
        idle()

        main.pause().resume()
        val day = tab().requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).let {
            waitFor("the day row") { it.findViewHolderForAdapterPosition(0) != null }
            it.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_schedules)
        }
        waitFor("the schedule row") { day.findViewHolderForAdapterPosition(0) != null }
        val row = day.findViewHolderForAdapterPosition(0)!!.itemView
        // The day row shows the end date followed by 结束, and tv_end is visible.
        assertEquals("${start.year}-${start.monthValue}-${start.dayOfMonth}结束", row.findViewById<TextView>(R.id.tv_end).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_end).visibility)
        row.performClick()
        val details = follow(main.get(), ScheduleDetailsActivity::class.java)
        // The details time ends with the full-hour end, 12:00 followed by 结束.
        assertTrue(text(details, R.id.schedule_details_time).endsWith("12:00结束"))
        details.findViewById<View>(R.id.schedule_details_tv_right_title).performClick()
        val edit = follow(details, AddEventActivity::class.java)
        val editForm = edit.supportFragmentManager.fragments.first { it is AddScheduleFragment }.requireView()
        // The edit form shows the end as the date, two spaces, then 12:00.
        assertEquals("${start.year}-${start.monthValue}-${start.dayOfMonth}  12:00", editForm.findViewById<TextView>(R.id.add_schedule_end_time_date).text.toString())
    }

    @Test
    fun anEndTimeBeforeTheStartIsRefused() {
        val (_, form) = addPage()
        form.requireView().findViewById<View>(R.id.add_schedule_end_time_date).performClick()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<CheckBox>(R.id.repeat_type_selector_schedule_type).isChecked = true
        // Only the year changes, to 2020, which puts the end before the form's start. The end
        // field must stay empty.
        picker.findViewById<NumberPicker>(R.id.year).value = 2020
        picker.findViewById<View>(R.id.confirm).performClick()
        // The toast can appear after the click returns, so it is polled with waitFor.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "结束时间不能早于或等于开始时间" }
        assertEquals("", form.requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text.toString())
    }

    @Test
    fun dateRulesCountDaysToTheNextAnniversaryAndNameTheDay() {
        val today = LocalDate.now()
        fun ymd(d: LocalDate) = "${d.year}-${d.monthValue}-${d.dayOfMonth}"
        // dayCount is 0 when today is the anniversary, whatever the year, and 1 when the
        // anniversary is tomorrow.
        assertEquals(0, DateUtil.dayCount(ymd(today.minusYears(30))))
        assertEquals(1, DateUtil.dayCount(ymd(today.plusDays(1).minusYears(1))))
        val yesterday = today.minusDays(1)
        // For yesterday's date the next anniversary is a year away, which ChronoUnit counts as 365
        // or 366 days.
        assertEquals(ChronoUnit.DAYS.between(today, yesterday.plusYears(1)).toInt(), DateUtil.dayCount(ymd(yesterday)))
        // weekdayName takes the year, the month counted from 1, and the day.
        assertEquals("周四", DateUtil.weekdayName(2026, 12, 10))
        // The pairs 3-20 and 3-21, and 1-19 and 1-20, each fall on either side of a sign change.
        assertEquals(listOf("双鱼座", "白羊座", "摩羯座", "水瓶座"), listOf(DateUtil.zodiacSign(3, 20), DateUtil.zodiacSign(3, 21), DateUtil.zodiacSign(1, 19), DateUtil.zodiacSign(1, 20)))
        // zodiacAnimal takes a year, so consecutive years give consecutive animals.
        assertEquals(listOf("马", "羊"), listOf(DateUtil.zodiacAnimal(2026), DateUtil.zodiacAnimal(2027)))
    }

    @Test
    fun addedSchedulesShowInTheTabAndEmptyContentIsRefused() {
        // Before anything is added, the tab shows its empty view.
        assertEquals(View.VISIBLE, tab().requireView().findViewById<View>(R.id.ll_schedule_empty).visibility)
        val (page, _) = addPage()
        // Saving with no content is refused with a toast and stores nothing.
        page.findViewById<View>(R.id.tv_right_title).performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "内容不能为空" }
        assertTrue(ScheduleRepository.getScheduleList().isEmpty())
        // Cancel asks for confirmation first. iv_pay in that dialog is what finishes the page.
        page.findViewById<View>(R.id.tv_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_pay).performClick()
        assertTrue(page.isFinishing)

        addSchedule("开会")
        addSchedule("写周报")
        // Schedules are kept in the order they were added.
        assertEquals(listOf("开会", "写周报"), ScheduleRepository.getScheduleList().map { it.content })
        main.pause().resume()
        val days = tab().requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter as BaseQuickAdapter<*, *>
        // Both schedules fall on the same day, so the day list holds a single row, and the empty
        // view is hidden.
        assertEquals(1, days.data.size)
        assertEquals(View.GONE, tab().requireView().findViewById<View>(R.id.ll_schedule_empty).visibility)
    }
}
