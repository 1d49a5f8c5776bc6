/*
 * Explains why the app needs camera, storage or location access and asks the user to allow it. The
 * constructor's permissionType selects the message shown by initViews. initViews also fills the
 * container through setupViewGroup and wires two buttons. The confirm button notifies listener and
 * then dismisses, while the other button only dismisses. Callers set listener before the user can
 * tap confirm.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setupViewGroup
import com.lq.weather.liuying.R

class PermissionDialog(context: Context, permissionType: Int) : BaseDialog(context) {

    interface OnPermissionListener {
        fun onPermissionConfirmed()
    }

    var listener: OnPermissionListener? = null

    /**
     * Kept so initViews can cast it to Activity for setupViewGroup.
     */
    private var context: Context? = context
    //权限类型，1：相机，2：存储，3：定位
    var permissionType = 1

    override fun bottomView(): Nothing? = null

    override fun topView(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.dialog_permission

    override fun getDimAmount(): Float = 0.8f

    init {
        this.permissionType = permissionType
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The dialog must be created with an Activity context, or this cast throws.
        val act = context as Activity
        val container = findViewById<FrameLayout>(R.id.fl_container)
        act.setupViewGroup(container, 1)

        // Any value other than 1, 2 or 3 leaves the layout's own text unchanged.
        when (permissionType) {
            1 -> findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            2 -> findViewById<TextView>(R.id.tv_content).text =
                "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            3 -> findViewById<TextView>(R.id.tv_content).text =
                "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // Without a listener, the confirm button only closes the dialog.
            if (listener != null) {
                listener!!.onPermissionConfirmed()
            }
            dismiss()
        }

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }
}
