/*
 * Mutable notebook entry with an id, nullable date parts, title, content and picture.
 */
package app.ui.notebook

class NotebookItem(
	var id: Int = 0,
	var dateParts: IntArray? = null,
	var title: String? = "",
	var content: String? = "",
	var commemoration: NotebookPicture? = null
)
