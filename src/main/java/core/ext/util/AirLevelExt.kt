/*
 * Turns the level name resource into text, then sets the text colour PollutionLevelMapper gives
 * for that name.
 */
package core.ext.util

import android.widget.TextView
import app.base.util.PollutionLevelMapper

/**
 * 文字颜色取空气质量等级的颜色；levelRes 为等级名称（level_*）
 */
fun TextView.setAirLevelColor(levelRes: Int) {
    setTextColor(PollutionLevelMapper.getLevelColor(context.getString(levelRes)))
}
