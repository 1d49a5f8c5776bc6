/*
 * Single-method callback that passes one String result back to its caller.
 */
package app.ui.notebook

interface StringCallback {
	fun onResult(value: String)
}
