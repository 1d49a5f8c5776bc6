package app.ui.notebook

class CommemorationDay(
	var id: Int = 0
)
