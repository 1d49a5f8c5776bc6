/*
 * Shows saved notebooks in a single-column list and reloads them from NotebookRepository on every
 * resume, and again when an added notebook is reported back through StringCallback. Tapping a row
 * opens AddNotebookActivity for that notebook, and the add button opens it with a new NotebookItem
 * stamped with the current date parts. In both cases the fragment passes itself so the activity
 * can call onResult. The list is only filled once initView has created the adapter; until then
 * loadNotebooks just refreshes the notebooks field.
 */
package com.weather.app.notebook

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import app.system.util.runWhenVisible
import app.ui.notebook.NotebookItem
import app.ui.notebook.NotebookRepository
import app.ui.notebook.StringCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseFragment

class NotebookListFragment : BaseFragment(), StringCallback {

    var adapter: HistoryAdapter? = null
    /**
     * A getter, so every read asks the repository for the current time instead of keeping the
     * value from creation.
     */
    val currentDateParts get() = NotebookRepository.currentDateTime()
    /**
     * Replaced on every load and handed to the adapter, so click positions index the same rows
     * that are shown.
     */
    var notebooks: MutableList<NotebookItem> = mutableListOf()

    /**
     * Only position is used, and it indexes notebooks directly, which relies on notebooks matching
     * the adapter's current data.
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = requireActivity()
        activity.runWhenVisible {
            AddNotebookActivity.start(requireActivity(), notebooks[position], this)
        }
    }

    override fun onResume() {
        super.onResume()
        loadNotebooks()
    }

    override fun initData() {
        loadNotebooks()
    }

    fun loadNotebooks() {
        notebooks = NotebookRepository.getNotebooks().toMutableList()
        // An empty repository result gives the adapter null data plus the empty-state layout
        // rather than an empty list.
        if (notebooks.isNotEmpty()) adapter?.setNewData(notebooks)
        else {
            adapter?.setNewData(null)
            adapter?.setEmptyView(R.layout.layout_history_empty)
        }
    }

    // Reloads the list once a notebook has been added
    override fun onResult(status: String) {
        // Any status other than "add" leaves the list unchanged.
        if (status == "add") loadNotebooks()
    }

    override fun initView() {
        val activity = requireActivity()
        val layout = requireView().findViewById<RelativeLayout>(R.id.rl_notebook_top)
        StatusBarHelper.setupTopBar(activity, layout)
        StatusBarHelper.setLightStatusBar(requireActivity(), false)
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE

        val view = requireView().findViewById<ImageView>(R.id.iv_notebook_add)
        ClickBinder.bindClick(view, object : ClickBinder.ClickAction {
            override fun onClick() {
                val activity = requireActivity()
                activity.runWhenVisible {
                    // The date parts are read at click time, so each new notebook is dated when
                    // the button is pressed.
                    AddNotebookActivity.start(requireActivity(), NotebookItem(dateParts = currentDateParts), this@NotebookListFragment)
                }
            }

        })

        // A staggered grid with one vertical span acts as a plain list, and vertical scrolling is
        // always reported as allowed.
        val layoutManager = object : StaggeredGridLayoutManager(1, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_notebook).layoutManager = layoutManager
        adapter = HistoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_notebook).adapter = adapter
        // The lambda's adapter and view parameters shadow the fragment's own names, and only
        // position affects the result.
        adapter?.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notebook
    }
}
