/*
 * getEventMessage builds an event whose type is the receiver string.
 */
package app.birthday.module.schedule

/** 发给界面的提醒事件：类型（如 "Schedule_remind"）与日程 id */
class MessageEvent(val type: String, val id: Int)

fun String.getEventMessage(id: Int) = MessageEvent(this, id)
