/*
 * Confirmation dialog for deleting a notebook entry. The confirm button calls the registered
 * listener and then closes the dialog; the cancel button only closes it. The layout and full-width
 * sizing come from the BaseDialog hooks overridden here.
 */
package app.ui.notebook

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setupViewGroup
import app.system.util.setOnClick
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

class NotebookDeleteDialog(context: Context) : BaseDialog(context) {

	private var onDeleteListener: OnDeleteListener? = null

	override fun initView() {
		// This cast means the dialog must be built with an Activity context, or it throws
		// ClassCastException.
		val activity = mContext as Activity
		val main = findViewById<FrameLayout>(R.id.fl_container)
		activity.setupViewGroup(main, 1)
		findViewById<TextView>(R.id.notebook_delete_sure).setOnClick {
			// The listener runs before dismiss. If no listener was set, the click only closes the
			// dialog.
			onDeleteListener?.delete()
			dismiss()
		}
		findViewById<TextView>(R.id.notebook_delete_cancel).setOnClick {
				dismiss()
		}
	}

	interface OnDeleteListener {
		fun delete()
	}

	fun setOnDeleteListener(onClickListener: OnDeleteListener) {
		onDeleteListener = onClickListener
	}

	override fun getShowAnimator(): AnimatorSet? {
		return null
	}

	override fun getDismissAnimator(): AnimatorSet? {
		return null
	}

	override fun getWidthRatio(): Float {
		return 1f
	}

	override fun getLayoutId(): Int {
		return R.layout.notebook_delete_dialog
	}
}
