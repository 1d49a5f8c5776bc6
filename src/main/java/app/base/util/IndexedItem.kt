/*
 * Implementers expose itemForIndex, the text that their index letter comes from.
 */
package app.base.util

/**
 * 可按拼音首字母索引的条目
 */
interface IndexedItem {
    val itemForIndex: String
}
