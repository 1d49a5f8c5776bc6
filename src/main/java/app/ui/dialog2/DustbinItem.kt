/*
 * Holds a mutable integer id and nullable text, defaulting to 0 and empty.
 */
package app.ui.dialog2

class DustbinItem(var id: Int = 0, var content: String? = "")
