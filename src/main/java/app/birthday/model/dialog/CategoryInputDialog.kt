/*
 * Shows a centered category-name dialog that cannot be cancelled. setupViews wires the cancel and
 * confirm buttons and a text watcher that strips spaces as they are typed and shows the length
 * against 10. Confirm trims the text and hands it to the callback registered through
 * setCategoryCallback. When the text is empty it shows a toast and keeps the dialog open.
 */
package app.birthday.model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.base.util.ToastHelper
import com.lq.weather.liuying.R

internal class CategoryInputDialog constructor(context: Context) : Dialog(context, R.style.num_pick_dialog_style) {

    /**
     * Readable from outside but set only through setCategoryCallback; if it is null, a non-empty
     * confirm still closes the dialog without reporting the text.
     */
    var callback: CategoryCallback? = null
        private set
    private var input: EditText? = null
    private var countView: TextView? = null


    interface CategoryCallback {
        fun onCategorySaved(category: String)
    }

    /**
     * 设置类别回调
     */
    fun setCategoryCallback(iBirthdayDialog: CategoryCallback) {
        this.callback = iBirthdayDialog
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_category_dialog_layout)
        // With both cancel flags off, only the cancel and confirm buttons can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.gravity = Gravity.CENTER
        setupViews()
    }

    private fun setupViews() {
        input = findViewById(R.id.custom_category_input_nickname)
        countView = findViewById(R.id.custom_category_input_limit)
        val cl = ButtonClickListener()
        val delView: View = findViewById(R.id.custom_category_cancel)
        delView.setOnClickListener(cl)
        val nickView: View = findViewById(R.id.custom_category_ok)
        nickView.setOnClickListener(cl)

        if (input != null) {
            input!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // 去掉输入中的空格
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Splitting on spaces and joining the pieces removes every space; setText
                    // fires this watcher again, and that second pass finds no space, so the
                    // rewrite stops after one round.
                    if (s.toString().contains(" ")) {
                        val str = s.toString().split(" ").toTypedArray()
                        val sb = StringBuffer()
                        for (element in str) {
                            sb.append(element)
                        }
                        input?.setText(sb.toString())
                        // Moves the cursor to the start offset of the edit, so a typed space
                        // leaves the cursor where the space would have gone.
                        input?.setSelection(start)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    if (countView != null) {
                        // Shows the current length over 10, such as 4/10 after four characters;
                        // this code only displays the count and does not shorten the text.
                        countView!!.text = s.toString().length.toString() + "/" + 10
                    }
                }
            })
        }
    }

    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.custom_category_cancel -> dismiss()
                R.id.custom_category_ok -> {
                    // Looks the field up again by id and trims it, so leading and trailing
                    // whitespace such as tabs or newlines cannot make an empty entry pass.
                    val str = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                    if (!TextUtils.isEmpty(str)) {
                        callback?.onCategorySaved(str)
                        dismiss()
                    } else {
                        // An empty entry shows a toast and skips dismiss, leaving the dialog open
                        // for input.
                        ToastHelper.showToast("请输入类别")
                    }
                }
            }
        }
    }
}
