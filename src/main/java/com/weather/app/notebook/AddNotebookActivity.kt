/*
 * A screen for creating or editing one notebook entry. The entry and a result callback arrive
 * through static companion fields set by start, not through the intent. initEvent decides between
 * add and edit mode by checking whether the entry's id is 0, and fills the id, date parts, text
 * and picture. The view listeners keep the picture views and the save button in step with this
 * state. saveNotebook writes everything back onto the same entry, stores it in NotebookRepository,
 * reports "add" to the callback and closes the screen.
 */
package com.weather.app.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.util.ActivityStyler
import app.base.util.ClickBinder
import app.base.util.ToastHelper
import app.system.util.getNotebookId
import app.system.util.runWhenResumed
import app.system.util.runWhenVisible
import app.system.util.setNotebookId
import app.ui.notebook.NotebookPicture
import app.ui.notebook.NotebookDeleteDialog
import app.ui.notebook.NotebookItem
import app.ui.notebook.NotebookRepository
import app.ui.notebook.StringCallback
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity

class AddNotebookActivity : BaseActivity() {
    /**
     * Held here while the delete flow runs. It is only assigned outside this class.
     */
    internal var deleteDialog: NotebookDeleteDialog? = null
    /**
     * The chosen picture, or null when none is chosen. updatePictureView shows it, and
     * saveNotebook copies it into the entry's commemoration.
     */
    internal var picture: NotebookPicture? = null
    /**
     * The id the entry will be saved with. In add mode it is one past the stored counter; in edit
     * mode it is the entry's existing id.
     */
    var notebookId: Int = 0
    /**
     * Taken from the entry's dateParts in both modes and written back unchanged on save.
     */
    var selectedIds: IntArray? = null
    internal var pictureDialog: NotebookPictureDialog? = null

    var titleText: String? = ""
    var contentText: String? = ""

    /**
     * Static storage shared with the next instance, so only one pending add or edit is tracked at
     * a time.
     */
    companion object {
        @JvmStatic
        var notebookItem: NotebookItem? = null
        private var callback: StringCallback? = null

        /**
         * The caller's entry object is stored as is. saveNotebook changes that same object before
         * saving it.
         */
        fun start(activity: Activity, notebookBean: NotebookItem, stringCallback: StringCallback?) {
            notebookItem = notebookBean
            callback = stringCallback
            val intent = Intent(activity, AddNotebookActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is cleared only on a real finish. If the activity is recreated, for example
        // after rotation, the new instance still reports its result. notebookItem is not cleared
        // here.
        if (isFinishing) callback = null
    }

    /**
     * Returns true only when both the title and the content hold at least one character.
     * Whitespace counts as a character.
     */
    internal fun isInputValid(): Boolean {
        val et_add_notebook_title = findViewById<EditText>(R.id.et_add_notebook_title)
        if (et_add_notebook_title.text.length > 0) {
            val et_add_notebook_content = findViewById<EditText>(R.id.et_add_notebook_content)
            if (et_add_notebook_content.text.length > 0) {
                return true;
            }
        }

        return false;
    }

    override fun initData(savedInstanceState: Bundle?) {
        val rl_add_notebook_top = findViewById<RelativeLayout>(R.id.rl_add_notebook_top)
        ActivityStyler.setupStatusBarPadding(this, rl_add_notebook_top)
        ActivityStyler.setStatusBarDark(this, true)
        val backViews = findViewById<ImageView>(R.id.iv_add_notebook_back)
        ClickBinder.bindClick(backViews, object : ClickBinder.ClickAction {
            override fun onClick() {
                finish()
            }
        })

        val deleteImageViews = findViewById<ImageView>(R.id.iv_delete)
        ClickBinder.bindClick(
            deleteImageViews, object : ClickBinder.ClickAction {
                override fun onClick() {
                    // The delete work is deferred until the activity is visible. The action
                    // receives this activity so it can reach its state.
                    this@AddNotebookActivity.runWhenVisible(DeleteNotebookAction(this@AddNotebookActivity))

                }
            })

        val addPictureViews = findViewById<ImageView>(R.id.iv_notebook_picture_add)
        ClickBinder.bindClick(
            addPictureViews, object : ClickBinder.ClickAction {
                override fun onClick() {
                    this@AddNotebookActivity.runWhenVisible(ShowPictureDialogAction(this@AddNotebookActivity))
                }
            })

        val et_add_notebook_title = findViewById<EditText>(R.id.et_add_notebook_title)
        et_add_notebook_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Both watchers apply the same rule, so editing either field re-evaluates the save
                // button against both fields.
                findViewById<TextView>(R.id.tv_add_notebook_save).isEnabled = isInputValid()
            }

        })

        val et_add_notebook_content = findViewById<EditText>(R.id.et_add_notebook_content)
        et_add_notebook_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tv_add_notebook_save).isEnabled = isInputValid()
            }

        })

        val saveViews = findViewById<TextView>(R.id.tv_add_notebook_save)
        ClickBinder.bindClick(
            saveViews, object : ClickBinder.ClickAction {
                override fun onClick() {
                    // Shows a toast and stops when the title is empty, and does the same for the
                    // content below. This guards taps made while the button is still enabled.
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_add_notebook_title).text.toString())) {
                        ToastHelper.showToast("请编辑云签标题")
                        return
                    }
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_add_notebook_content).text.toString())) {
                        ToastHelper.showToast("请编辑云签内容")
                        return
                    }
                    // Saving runs only once the activity is resumed. SaveNotebookAction is given
                    // this activity.
                    this@AddNotebookActivity.runWhenResumed(SaveNotebookAction(this@AddNotebookActivity))
                }
            })

        val imageViews = findViewById<ImageView>(R.id.iv_notebook_picture_delete)
        ClickBinder.bindClick(
            imageViews, object : ClickBinder.ClickAction {
                override fun onClick() {
                    // Clears the selection so that a save stores no picture. updatePictureView
                    // then brings back the add button.
                    picture = null
                    updatePictureView()
                }
            })
    }

    /**
     * The show and delete views are visible only while a picture is set, and the add view only
     * while none is set. The image is cleared when the picture is null.
     */
    internal fun updatePictureView() {
        if (picture == null) {
            findViewById<ImageView>(R.id.iv_notebook_picture_show).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notebook_picture_add).visibility = View.VISIBLE

            val imageViews = findViewById<ImageView>(R.id.iv_notebook_picture_show)
            imageViews.setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.iv_notebook_picture_show).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_delete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notebook_picture_add).visibility = View.GONE

            val imageViews = findViewById<ImageView>(R.id.iv_notebook_picture_show)
            imageViews.setImageResource(picture!!.id)
        }
    }

    internal fun showPictureDialog() {
        if (pictureDialog == null) {
            // Reuses a dialog fragment that is already registered under this tag, for example one
            // restored after recreation. Otherwise it creates a new one.
            pictureDialog = supportFragmentManager.findFragmentByTag("notebookPictureDialog") as? NotebookPictureDialog
                ?: NotebookPictureDialog.newInstance(this@AddNotebookActivity)
        }

        // The listener is assigned on every call, so it always points at the current activity
        // instance, even for a reused fragment.
        pictureDialog!!.listener = object : NotebookPictureDialog.OnPictureSelectListener {
            override fun onPictureSelected(picture: NotebookPicture) {
                pictureDialog!!.dismiss()
                this@AddNotebookActivity.picture = picture
                updatePictureView()
            }
        }

        if (this@AddNotebookActivity.isFinishing) {
            return
        }
        pictureDialog!!.showDialog(this@AddNotebookActivity.supportFragmentManager, "notebookPictureDialog")
    }

    internal fun saveNotebook() {
        // Keeps the stored counter at its highest value. Saving new id 8 over a stored 7 stores 8.
        // Editing entry 3 while 7 is stored leaves 7.
        setNotebookId(maxOf(notebookId, getNotebookId()))
        // apply returns null when no entry is held, so nothing is saved. The callback still fires
        // and the screen still closes.
        notebookItem?.apply {
            id = notebookId
            dateParts = this@AddNotebookActivity.selectedIds
            title = findViewById<EditText>(R.id.et_add_notebook_title).text.toString()
            content = findViewById<EditText>(R.id.et_add_notebook_content).text.toString()
            commemoration = this@AddNotebookActivity.picture
        }?.let {
            NotebookRepository.save(it)
        }

        // Reports "add" for edits as well as new entries.
        callback?.onResult("add")
        finish()
    }

    override fun initEvent() {
        // A null entry gives false here, so it takes the edit branch with id 0.
        val isAddNotebook = notebookItem?.id == 0
        if (isAddNotebook) {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE

            val notebookList = NotebookRepository.getNotebooks()
            // An empty repository restarts numbering at 1. Otherwise the stored counter plus one
            // is used, so a counter of 7 gives id 8.
            notebookId = if (notebookList.size == 0) {
                1
            } else {
                getNotebookId() + 1
            }

            selectedIds = notebookItem?.dateParts
        } else {
            notebookId = notebookItem?.id ?: 0
            selectedIds = notebookItem?.dateParts
            titleText = notebookItem?.title
            contentText = notebookItem?.content

            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            // default picture resource when the item has none
            picture = notebookItem?.commemoration ?: NotebookPicture(id = R.mipmap.ic_day_4)

            findViewById<EditText>(R.id.et_add_notebook_title).setText(titleText)
            findViewById<EditText>(R.id.et_add_notebook_content).setText(contentText)
            // Focus is cleared so the prefilled fields do not start with focus when the screen
            // opens.
            findViewById<EditText>(R.id.et_add_notebook_title).clearFocus()
            findViewById<EditText>(R.id.et_add_notebook_content).clearFocus()
        }

        updatePictureView()
    }

    override fun getLayoutId(): Int {
        // layout resource id
        return R.layout.activity_add_notebook
    }
}
