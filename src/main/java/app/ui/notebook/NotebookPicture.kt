/*
 * Holds only a mutable integer id, which defaults to zero.
 */
package app.ui.notebook

class NotebookPicture(
	var id: Int = 0
)
