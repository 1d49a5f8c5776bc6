/*
 * Dialog where the user types a text item, which on confirm is stored as a DustbinItem in
 * DustbinRepository. The item gets an id one past the last id saved in MmkvUtils. Unsent text is
 * kept under "dustbin_history": it is restored when the dialog opens, saved on cancel and cleared
 * on a successful confirm. A counter shows the typed length against 1000.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.TextView
import app.base.util.MmkvUtils
import app.system.util.runWhenVisible
import app.system.util.setOnClick
import app.system.util.setupViewGroup
import app.ui.dialog.BaseDialog
import com.custom.widget.input.ContentEditText
import com.lq.weather.liuying.R

class DustbinDialog(mContext: Context) : BaseDialog(mContext) {
    private var activity: Context = mContext
    var confirmListener: OnConfirmListener? = null
    /**
     * Set once in initView and read later by addDustbinItem, so the id is fixed when the dialog
     * opens, not when confirm is pressed.
     */
    private var newId = 0

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_dustbin
    }

    /**
     * Returns the last id given to a stored item, so numbering continues across dialog instances.
     */
    fun getDustbinId(): Int {
        return MmkvUtils.getInt("dustbin_id")
    }

    fun saveDustbinId(dustbinId: Int) {
        MmkvUtils.putInt("dustbin_id", dustbinId)
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val act = activity as Activity
        val fy_add_dustbin: FrameLayout = findViewById(R.id.fy_add_dustbin)
        act.setupViewGroup(fy_add_dustbin, 1)
        // New ids continue after the last saved one
        if (DustbinRepository.loadItems().size == 0) {
            newId = 1
        } else {
            newId = getDustbinId() + 1
        }
        var history = MmkvUtils.getString("dustbin_history")
        // A missing or empty draft leaves the editor as inflated; otherwise the draft and its
        // count are filled in before the watcher below is attached.
        if (null == history || history.length == 0) {

        } else {
            findViewById<ContentEditText>(R.id.edt_content).setText(MmkvUtils.getString("dustbin_history"))
            findViewById<TextView>(R.id.tv_count).setText(findViewById<ContentEditText>(R.id.edt_content).text.toString().length.toString() + "/1000")
        }
        val edt_content: ContentEditText =findViewById(R.id.edt_content)
        edt_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The counter only reports the length, for example "12/1000", and does not itself
                // stop longer input.
                findViewById<TextView>(R.id.tv_count).setText(findViewById<ContentEditText>(R.id.edt_content).text.toString().length.toString() + "/1000")
            }
        })

        this.findViewById<TextView>(R.id.tv_cancel).setOnClick {
            onCancelClick()
        }
        this.findViewById<TextView>(R.id.tv_sure).setOnClick {
            onConfirmClick()
        }
    }

    private fun onCancelClick() {
        val cur = currentContext()
        (cur as Activity).runWhenVisible {
        }
        // Cancel stores the current text as the draft, even when it is empty, so the next dialog
        // reopens with it.
        MmkvUtils.putString("dustbin_history", findViewById<ContentEditText>(R.id.edt_content).text.toString())
        this.dismiss()
    }

    fun currentContext(): Context {
        val act = activity
        return act
    }

    private fun onConfirmClick() {

        // Blank or whitespace-only text returns at once, so nothing is saved or notified and the
        // dialog stays open.
        if (TextUtils.isEmpty(findViewById<ContentEditText>(R.id.edt_content).text.toString().trim())) {
            return
        }
        // This uses the same 1000-item check as addDustbinItem, so when the store is full the
        // draft is kept and no item is added. The listener still fires and the dialog still
        // closes.
        if (DustbinRepository.loadItems().size < 1000) MmkvUtils.putString("dustbin_history", "")
        addDustbinItem()
        val onClickListener = confirmListener
        onClickListener?.onConfirm()

        this.dismiss()
    }

    fun addDustbinItem() {
        if (DustbinRepository.loadItems().size < 1000) {
            // The id is saved before the item is added, and the stored content is the trimmed
            // text.
            saveDustbinId(newId)
            val dustbinItem = DustbinItem()
            dustbinItem.id = newId
            dustbinItem.content =  findViewById<ContentEditText>(R.id.edt_content).text.toString().trim()
            DustbinRepository.addItem(dustbinItem)

        }
    }

    /**
     * This sets the same field as assigning confirmListener directly.
     */
    fun setOnConfirmListener(onClickListener: OnConfirmListener) {
        confirmListener = onClickListener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
