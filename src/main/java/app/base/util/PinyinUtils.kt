/*
 * Turns a Chinese name into toneless lowercase pinyin by joining one reading per character, and
 * reduces a pinyin string to its uppercase initial; ItemComparator orders cities by their stored
 * pinyin.
 */
package app.base.util

import com.syvanex.model.CityInfo2
import net.sourceforge.pinyin4j.PinyinHelper as Pinyin4j
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * 城市名的拼音（排序与首字母索引用）；PinyinHelper 与之为同一工具
 */
object PinyinUtils {

    /** 多音字在地名中的读法 */
    private val PLACE_READINGS = mapOf('重' to "chong", '长' to "chang", '厦' to "xia", '蚌' to "beng", '六' to "lu", '乐' to "le")

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    fun getPinyin(hanzi: String?): String {
        val text = hanzi ?: return ""
        // The place readings apply to the first character only, so 长沙 gives changsha. Other
        // characters take pinyin4j's first reading, and characters without one, such as digits,
        // are kept as they are.
        return text.mapIndexed { i, c ->
            (if (i == 0) PLACE_READINGS[c] else null)
                ?: Pinyin4j.toHanyuPinyinStringArray(c, format)?.firstOrNull()
                ?: c.toString()
        }.joinToString("")
    }

    /** 首字母（大写），非字母为 # */
    fun toPinyin(pinyin: String?): String {
        val first = pinyin?.firstOrNull()?.uppercaseChar() ?: return "#"
        // For example, beijing gives B; null, empty or a start that is not a letter gives #.
        return if (first in 'A'..'Z') first.toString() else "#"
    }
}

typealias PinyinHelper = PinyinUtils

/**
 * 按拼音排序
 */
class ItemComparator : Comparator<CityInfo2> {
    /**
     * Uses plain case-sensitive String ordering of the pinyin fields.
     */
    override fun compare(o1: CityInfo2, o2: CityInfo2): Int = o1.pinyin.compareTo(o2.pinyin)
}
