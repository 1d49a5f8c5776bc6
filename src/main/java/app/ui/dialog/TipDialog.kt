/*
 * Shows a city name and a message with a single acknowledge button that closes the dialog. The
 * constructor values are copied into fields in init. initViews uses the context cast to Activity
 * to fill the container through setupViewGroup and then sets both texts.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setupViewGroup
import com.lq.weather.liuying.R

/**
 * 城市提示对话框
 *
 * @property context：上下文
 *
 */
class TipDialog(context: Context, cityName: String, content: String) : BaseDialog(context) {

    private var context: Context? = context

    private var cityName = ""
    private var content = ""

    override fun getLayoutId(): Int = R.layout.dialog_tip

    override fun getDimAmount(): Float = 0.8f

    override fun topView(): Nothing? = null

    override fun bottomView(): Nothing? = null

    init {
        this.cityName = cityName
        this.content = content
    }

    override fun initViews() {
        // This cast throws unless the dialog was built with an Activity context.
        val act = context as Activity
        val container = findViewById<FrameLayout>(R.id.fl_container)
        act.setupViewGroup(container, 1)

        findViewById<TextView>(R.id.tv_city).text = cityName
        findViewById<TextView>(R.id.tv_content).text = content

        findViewById<TextView>(R.id.tv_i_know).setOnClickListener {
            dismiss()
        }
    }
}
