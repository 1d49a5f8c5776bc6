/*
 * Shows a full-width dialog in which the user picks one picture from a fixed set of eight, laid
 * out in a two-column grid. When the dialog resumes, it builds the adapter and grid, fills them
 * through setupAdapter, and wires the save button. Taps keep at most one selection, and save
 * passes that selection to the listener. showDialog adds or reshows the fragment by tag, and
 * cancelling or destroying the dialog clears the selection state.
 */
package com.weather.app.notebook

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lq.weather.liuying.R
import app.base.util.ClickBinder
import app.base.util.ToastHelper
import app.ui.notebook.NotebookPicture

class NotebookPictureDialog : DialogFragment() {

    /**
     * Builds the dialog with an empty arguments bundle; the context parameter is not read.
     */
    companion object Factory {
        fun newInstance(context: Context): NotebookPictureDialog {
            val fragment = NotebookPictureDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    interface OnPictureSelectListener {
        fun onPictureSelected(picture: NotebookPicture)
    }

    private var adapter: NotebookAdapter? = null
    var listener: OnPictureSelectListener? = null
    /**
     * Maps adapter positions to a selected flag; every tap clears the map first, so it holds at
     * most one entry.
     */
    private var selectedPositions = mutableMapOf<Int, Boolean>()
    /**
     * Holds the ids of the selected pictures, at most one, and save reads index 0.
     */
    private val selectedIds = mutableListOf<Int>()

    private val items = arrayListOf<NotebookPicture>()

    init {
        // Picture resources offered for selection
        items.add(NotebookPicture(R.mipmap.ic_day_4))
        items.add(NotebookPicture(R.mipmap.ic_day_9))
        items.add(NotebookPicture(R.mipmap.ic_day_8))
        items.add(NotebookPicture(R.mipmap.ic_day_3))
        items.add(NotebookPicture(R.mipmap.ic_day_2))
        items.add(NotebookPicture(R.mipmap.ic_day_7))
        items.add(NotebookPicture(R.mipmap.ic_day_6))
        items.add(NotebookPicture(R.mipmap.ic_day_1))
    }

    fun setupAdapter() {
        adapter?.setNewData(items)
        // Keeps a single selection: tapping the selected cell clears everything, and tapping
        // another cell clears then selects it. For example, tapping position 2 stores {2:true} and
        // that item's id; tapping 2 again empties both and disables save.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as NotebookPicture
            when (view.id) {
                R.id.layout_notebook_picture -> {
                    if (selectedPositions.containsKey(position)) {
                        selectedPositions.clear()
                        this@NotebookPictureDialog.adapter!!.clearSelection()
                        selectedIds.clear()
                        adapter.notifyItemChanged(position)
                    } else {
                        selectedPositions.clear()
                        this@NotebookPictureDialog.adapter!!.clearSelection()
                        selectedIds.clear()
                        selectedPositions[position] = true
                        selectedIds.add(item.id)
                        this@NotebookPictureDialog.adapter!!.setSelected(position, true)
                        adapter.notifyDataSetChanged()
                    }
                    // Enables save only while an id is selected.
                    requireView().findViewById<TextView>(R.id.tv_notebook_picture_save).isEnabled =
                            selectedIds.size > 0
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_notebook_picture, container, false)
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // Sets the window width to the full screen width in pixels and lets the height wrap its
        // content.
        val displayMetrics = activity!!.resources.displayMetrics
        val params = window!!.attributes
        params.width = (displayMetrics.widthPixels * 1)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params

        // Creates a new adapter on every resume, so the adapter's own selection marks start empty
        // each time, while selectedPositions and selectedIds keep their values.
        adapter = NotebookAdapter()
        adapter?.addChildClickViewIds(R.id.layout_notebook_picture)
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        recycler.adapter = adapter
        recycler.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        // Fills the adapter and attaches the tap handler only when the fragment is not hidden.
        if (!isHidden) {
            setupAdapter()
        }

        val save = requireView().findViewById<TextView>(R.id.tv_notebook_picture_save)
        ClickBinder.bindClick(save, object : ClickBinder.ClickAction {
            override fun onClick() {
                // Builds a new picture from the stored id and passes it to the listener; with
                // nothing selected, it shows a toast instead.
                if (selectedIds.size > 0) {
                    listener?.onPictureSelected(NotebookPicture(selectedIds[0]))
                } else {
                    ToastHelper.show("请选择图片")
                }
            }
        })
    }

    fun showDialog(manager: FragmentManager, tag: String?) {
        // Sets DialogFragment's private flags by reflection, marking the dialog as not dismissed
        // and as shown by this fragment. If a field is missing or not accessible, the exception is
        // printed and the transaction still runs.
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        val prev = manager.findFragmentByTag(tag)
        // Reshows a fragment already registered under the tag rather than adding a second one;
        // commitAllowingStateLoss lets this commit even after the host state is saved.
        if (prev != null) {
            ft.show(prev)
        } else {
            ft.add(this, tag)
        }
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the selection so a later showing starts with none.
        selectedPositions.clear()
        selectedIds.clear()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectedPositions.clear()
        selectedIds.clear()
    }
}
