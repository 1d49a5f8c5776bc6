/*
 * Lets the user edit an IconItem's data as a category name in a centered dialog that cannot be
 * cancelled. initViews pre-fills the input from the item, strips spaces as the user types and
 * keeps a length counter current. Confirm writes the trimmed text back into that same IconItem and
 * passes it to listener, while cancel only closes the dialog.
 */
package app.birthday.base.common.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.birthday.model.IconItem
import app.base.util.ToastHelper
import com.lq.weather.liuying.R

/**
 * 自定义名称设置弹框
 */
class CategorySettingDialog(context: Context?, private val categorySettingBean: IconItem) : Dialog(context!!, R.style.DialogTheme) {

    private var countView : TextView? = null
    var listener : OnConfirmListener ?= null
    private var nicknameInput : EditText ?= null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_category_setting)
        // Only the two buttons can close the dialog, because outside touches and the back key are
        // both ignored.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val p = window!!.attributes
        p.gravity = Gravity.CENTER
        initViews()
    }

    /**
     * 初始化控件
     */
    fun initViews() {
        nicknameInput = findViewById(R.id.custom_category_input_nickname)
        countView = findViewById(R.id.index)
        findViewById<View>(R.id.custom_category_setting_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.custom_category_setting_confirm).setOnClickListener(ClickListener())
        nicknameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // 输入中含空格时去掉所有空格
                if (charSequence.toString().contains(" ")) {
                    // Splitting on single spaces and joining the pieces drops every space, so "a b
                    // c" becomes "abc". The setText call re-enters this watcher, but the new text
                    // has no space, so the recursion stops there.
                    val strings = charSequence.toString().split(" ")
                    val buffer = StringBuffer()
                    strings.indices.forEach { buffer.append(strings.get(index = it)) }
                    nicknameInput?.setText(buffer.toString())
                    // Puts the cursor at the start offset of the edit that brought in the space.
                    nicknameInput?.setSelection(i)
                }
            }
            override fun afterTextChanged(editable: Editable?) {
                // Shows the current length over 10, so "abc" gives 3/10. This runs on every
                // change, including the space-stripping setText.
                countView?.text = editable.toString().length.toString() + "/10"
            }
        })
        // Runs after the watcher is attached, so the pre-filled text is also stripped of spaces
        // and counted.
        nicknameInput?.setText(categorySettingBean.data)
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.custom_category_setting_cancel -> {
                    dismiss()
                }
                R.id.custom_category_setting_confirm -> {
                    // trim removes leading and trailing whitespace that the space-stripping
                    // misses, such as tabs or newlines.
                    val trim = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                    if (!TextUtils.isEmpty(trim)) {
                        // With no listener the item is left unchanged, but the dialog still closes
                        // below.
                        listener?.let { listener ->
                            categorySettingBean.data = trim
                            listener.onConfirm(categorySettingBean)
                        }
                        dismiss()
                    } else {
                        ToastHelper.show("请输入类别")
                    }
                }
            }
        }
    }

    //类别名称确认回调
    interface OnConfirmListener {
        fun onConfirm(categorySettingBean: IconItem)
    }
}
