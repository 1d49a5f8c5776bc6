/*
 * Maps an air-quality level name to a drawable, a string resource and a color, and maps numeric
 * values to bucket indexes from 0 to 12. The icon and label lookups share the same six level
 * names, and any other name falls back to the severe-pollution entry. The color lookup has its own
 * separate fallback color. getLevelBgRes only delegates to getLevelIconRes.
 */
package app.base.util

import android.graphics.Color

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lq.weather.liuying.R

/**
 * 空气质量等级对应的图标、文字、颜色与背景
 */
object PollutionLevelMapper {

@DrawableRes
fun getLevelIconRes(level: String): Int {
    return when (level) {
        "优" -> R.drawable.spotify_ic_white
        "良" -> R.drawable.spotify_ic_blue
        "轻度污染" -> R.drawable.spotify_ic_lightgreen
        "中度污染" -> R.drawable.spotify_ic_orange
        "重度污染" -> R.drawable.spotify_ic_red
        "严重污染" -> R.drawable.spotify_ic_qingse
        else -> R.drawable.spotify_ic_qingse
    }
}

@StringRes
fun getLevelLabelRes(level: String): Int {
    return when (level) {
        "优" -> R.string.level_excellent
        "良" -> R.string.level_good
        "轻度污染" -> R.string.level_light_pollution
        "中度污染" -> R.string.level_moderate_pollution
        "重度污染" -> R.string.level_heavy_pollution
        "严重污染" -> R.string.level_severe_pollution
        else -> R.string.level_severe_pollution
    }
}

fun getLevelColor(level: String): Int {
    return when (level) {
        "优" -> Color.parseColor("#11D593")
        "良" -> Color.parseColor("#F8C900")
        "轻度污染" -> Color.parseColor("#FF911E")
        "中度污染" -> Color.parseColor("#FF524F")
        "重度污染" -> Color.parseColor("#A053B1")
        "严重污染" -> Color.parseColor("#AF2F58")
        else -> Color.parseColor("#812525")
    }
}

/**
 * 根据空气质量数值获取区间索引（0-12）
 */
fun getRangeIndex(airQua: Int): Int {
    // Branches are tested in order, so any value below 1, negatives included, gives 0. For
    // example, 30 falls in 29..38 and returns 5.
    return when {
        airQua < 1 -> 0
        airQua in 1..5 -> 1
        airQua in 6..11 -> 2
        airQua in 12..19 -> 3
        airQua in 20..28 -> 4
        airQua in 29..38 -> 5
        airQua in 39..49 -> 6
        airQua in 50..61 -> 7
        airQua in 62..74 -> 8
        airQua in 75..88 -> 9
        airQua in 89..102 -> 10
        airQua in 103..116 -> 11
        airQua >= 117 -> 12
        else -> 3
    }
}

/** 等级背景 */
@DrawableRes
fun getLevelBgRes(level: String): Int = getLevelIconRes(level)

/** 风速（km/h）对应的蒲福风级 */
fun windSpeedToLevel(speed: Int): Int {
    val limits = intArrayOf(1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118)
    // indexOfFirst gives the position of the first limit above the speed, so 25 returns 4 (limit
    // 29). At 118 or more no limit matches and the -1 becomes 12.
    return limits.indexOfFirst { speed < it }.let { if (it < 0) 12 else it }
}
}
