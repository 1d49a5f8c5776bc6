/*
 * Shows the reminders for one event time. setDateTime stores the base year, month, day, hour and
 * minute, and each bind of a ReminderItem writes a label and the moment that reminder fires. Type
 * 2 prints the base time as it is. Types 3 to 9 build a "year-month-day hour:minute" string and
 * pass it to parseAndShift with a negative offset in seconds. They then read the shifted moment
 * back through the shared calendar field. Because convert reads the base fields at bind time,
 * setDateTime must be called before rows are bound, or rows show the zero defaults.
 */
package com.privavio.uejeyxgha.nieuexhhxn.calendar

import app.birthday.model.ReminderItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ReminderAdapter : BaseQuickAdapter<ReminderItem, BaseViewHolder>(R.layout.list_item) {
    /**
     * Base event time read by every bind; month is 1-based, since parseAndShift parses it with the
     * MM pattern and type 2 prints it unchanged.
     */
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    //数字补齐
    var formatter: DecimalFormat = DecimalFormat("00")
    /**
     * One Calendar is reused across binds: each shifted case overwrites its time before reading
     * the fields, so no value carries over between rows.
     */
    var calendar: Calendar = Calendar.getInstance()

    /**
     * Only stores the values; rows already on screen keep their old text until they are bound
     * again.
     */
    fun setDateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute
    }

    /**
     * Types other than 2 to 9 set no text, so a recycled row keeps whatever it showed before.
     */
    override fun convert(holder: BaseViewHolder, item: ReminderItem) {
        when (item.type) {
            //正点提醒
            2 -> {
                holder.setText(R.id.item_reminder_name, "正点提醒:")
                //补齐分钟位数（5>>05）
                holder.setText(R.id.item_reminder_date, "" + year + "-" + month + "-" + day + "  " + hour + ":" + formatter.format(minute))
            }
            //5分钟前
            3 -> {
                holder.setText(R.id.item_reminder_name, "5分钟前提醒:")
                // Offsets are in seconds, here -300; a base of 0:03 moves back across midnight to
                // 23:58 of the previous day, which the Calendar fields then show.
                var date: Date = parseAndShift(year.toString() + "-" + month + "-" + day + "  " + hour + ":" + minute, -5 * 60)
                calendar.time = date
                // Calendar.MONTH is zero-based, hence the +1 to match the 1-based month used in
                // the input string.
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
            //10分钟前
            4 -> {
                holder.setText(R.id.item_reminder_name, "10分钟前提醒:")
                var date: Date = parseAndShift("$year-$month-$day $hour:$minute", -10 * 60)
                calendar.setTime(date)
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
            //30分钟前
            5 -> {
                holder.setText(R.id.item_reminder_name, "30分钟前提醒:")
                var date: Date = parseAndShift("$year-$month-$day $hour:$minute", -30 * 60)
                calendar.setTime(date)
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
            //1小时前
            6 -> {
                holder.setText(R.id.item_reminder_name, "1小时前提醒:")
                var date: Date = parseAndShift("$year-$month-$day $hour:$minute", -60 * 60)
                calendar.setTime(date)
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
            //1天前
            7 -> {
                holder.setText(R.id.item_reminder_name, "1天前提醒:")
                // -86400 seconds; when the base is on the first of a month, the date fields roll
                // back into the previous month or year.
                var date: Date = parseAndShift("$year-$month-$day $hour:$minute", -24 * 60 * 60)
                calendar.setTime(date)
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
            //3天前
            8 -> {
                holder.setText(R.id.item_reminder_name, "3天前提醒:")
                var date: Date = parseAndShift("$year-$month-$day $hour:$minute", -3 * 24 * 60 * 60)
                calendar.setTime(date)
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
            //自定义
            9 -> {
                // Offset in seconds, built from item.data and its unit; a customType outside 1 to
                // 3 leaves it 0, so the row shows the base time and no name text is set.
                var time: Int = 0
                when (item.customType) {
                    1 -> {
                        holder.setText(R.id.item_reminder_name, "" + item.data + "分钟前提醒")
                        time = item.data * 60
                    }
                    2 -> {
                        holder.setText(R.id.item_reminder_name, "" + item.data + "小时前提醒")
                        // For example, data 2 gives 2 * 3600 = 7200 seconds.
                        time = item.data * 60 * 60
                    }
                    3 -> {
                        holder.setText(R.id.item_reminder_name, "" + item.data + "天前提醒")
                        time = item.data * 24 * 60 * 60
                    }
                }
                var date: Date = parseAndShift("$year-$month-$day $hour:$minute", -time)
                calendar.setTime(date)
                holder.setText(R.id.item_reminder_date, "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + formatter.format(calendar.get(Calendar.MINUTE)))
            }
        }
    }

    /**
     * 日期提前多少秒
     * second为负表示提前，为正表示延长
     */
    fun parseAndShift(date: String?, second: Int): Date {
        // MM is read as a 1-based month and HH as a 24-hour hour, matching how the callers build
        // the string.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // Starts at the current moment; if parsing throws, the exception is only printed and this
        // current time is returned unshifted.
        val calendar = Calendar.getInstance()
        try {
            calendar.time = df.parse(date)
            // Calendar.add normalises overflow, so a negative second count borrows from minutes,
            // hours and days as needed.
            calendar.add(Calendar.SECOND, second)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar.time
    }
}
