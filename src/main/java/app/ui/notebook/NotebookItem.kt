package app.ui.notebook

class NotebookItem(
	var id: Int = 0,
	var dateParts: IntArray? = null,
	var name: String? = "",
	var content: String? = "",
	var commemoration: CommemorationDay? = null
)
