/*
 * Shows the stored cities in a swipeable, drag-sortable list where the user can delete a city, set
 * a default, pick one, reorder them or open the add page. setupRecycler wires the swipe menu, the
 * row buttons, dragging and the add button. Every change goes through CityManager first, and
 * reloadCities then reads the stored list back into the adapter. citiesChanged records edits made
 * from the row buttons or by dragging. The companion keeps the drawer in a static field set by
 * newInstance.
 */
package com.privavio.uejeyxgha.weather

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import com.privavio.uejeyxgha.location.ui.CityListAdapter
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import com.umeng.analytics.MobclickAgent
import com.widget.lockable.GridSpacingDecoration
import kotlinx.android.synthetic.main.fragment_city_list.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import app.base.util.ClickBinder
import app.base.util.CityManager
import app.base.util.DensityUtils
import app.base.util.ToastHelper
import app.system.util.runWhenVisible
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

class CityManageFragment : BaseFragment() {

    /**
     * Set to true after a row-button delete, a successful default change or a drag move; nothing
     * here sets it back to false.
     */
    var citiesChanged: Boolean? = false

    internal val adapter: CityListAdapter by lazy { CityListAdapter() }

    /**
     * Main-looper handler used only for the delayed HomeEvent post; onDestroyView clears its
     * queue.
     */
    val handler = Handler(Looper.getMainLooper())
    var editable = false
    var isSwitching = false

    override fun getLayoutId() = R.layout.fragment_city_list

    override fun initView() {
    }

    override fun initData() {
        recycler_city.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dp(8f)
            )
        )
        setupRecycler()
    }


    /**
     * Called from initData and again from refreshList. The adapter is cleared before the menu
     * creator and menu listener are set and attached again afterwards, since SwipeRecyclerView
     * takes these only while no adapter is set.
     */
    fun setupRecycler() {
        recycler_city.layoutManager =
            LinearLayoutManager(requireContext())
        recycler_city.adapter = null
        // Each row gets one delete item, 50dp wide, on its right side; leftMenu stays empty.
        recycler_city.setSwipeMenuCreator { leftMenu, rightMenu, viewType ->
            MobclickAgent.onEvent(activity, "deleteBill")
            val delItem = SwipeMenuItem(activity)
            delItem.setImage(R.drawable.ic_baseline_delete_24)
            delItem.setText("删除")
            delItem.setTextSize(12)
            delItem.setTextTypeface(Typeface.DEFAULT_BOLD)
            delItem.setTextColor(resources.getColor(R.color.design_default_color_error))
            delItem.setWidth(DensityUtils.dp(50f))
            delItem.setBackgroundColor(Color.WHITE)
            rightMenu!!.addMenuItem(delItem)
        }

        recycler_city.setOnItemMenuClickListener { bridge, position ->
            requireActivity().runWhenVisible {
                bridge.closeMenu()
                // position indexes adapter.data directly, and the cast expects every row to be a
                // CityInfo2.
                val city = adapter.data[position] as CityInfo2
                if (city.isLocation) {
                    ToastHelper.showToast("不能删除定位城市")
                    return@runWhenVisible
                }
                // The last stored city cannot be removed, so this path never leaves the list
                // empty.
                if (CityManager.loadCities().size == 1) {
                    ToastHelper.showToast("城市不能为空")
                    return@runWhenVisible
                }
                if (CityManager.removeCity(city)) {
                    reloadCities()
                    // The event goes out 100 ms later on the main thread and is dropped if the
                    // view is destroyed first.
                    handler.postDelayed({
                        EventBus.getDefault().post(HomeEvent(-1, "city_select_change"))
                    }, 100)
                }
            }
        }

        recycler_city.adapter = adapter
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // Add and remove animations each run for 1000 ms.
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000
        recycler_city.itemAnimator = itemAnimator

        adapter.locked = false
        adapter.notifyDataSetChanged()
        adapter.setEmptyView(R.layout.view_empty_state)

        adapter.setOnItemChildClickListener { adapter1, view, position ->
            val city = AtomicReference<CityInfo2?>(adapter1.data[position] as CityInfo2)
            when (view.id) {
                R.id.iv_del -> {
                    if (city.get()!!.isLocation) {
                        ToastHelper.showToast("不能删除定位城市")
                    } else if (CityManager.loadCities().size == 1) {
                        ToastHelper.showToast("城市不能为空")
                    } else if (CityManager.removeCity(city.get()!!)) {
                        citiesChanged = true
                        reloadCities()
                    }
                }

                R.id.iv_default -> {
                    // The list reloads only when setDefaultCity reports success.
                    if (CityManager.setDefaultCity(city.get()!!)) {
                        citiesChanged = true
                        reloadCities()
                    }
                }

                R.id.tv_time -> {
                    requireActivity().runWhenVisible(CitySelectAction(this, city))
                }
            }
        }

        /**
         * 拖动排序
         */
        recycler_city.isLongPressDragEnabled = true
        recycler_city.setOnItemMoveListener(object :
            OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {

            }

            override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                val fromPosition = srcHolder!!.adapterPosition
                val toPosition = targetHolder!!.adapterPosition
                // the first row stays in place
                return if (fromPosition != 0 && toPosition != 0) {
                    // The whole list is saved after every single swap, so the stored order follows
                    // each step of a drag; dragging row 3 to row 1 saves after swap (3,2) and
                    // again after swap (2,1).
                    Collections.swap(adapter.data, fromPosition, toPosition)
                    CityManager.saveCities(adapter.data)
                    citiesChanged = true
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    true
                } else {
                    // Any move into or out of row 0 is refused, so the drag stops at row 1.
                    false
                }
            }
        })
        // The add button opens the next page through OpenPageAction once the activity is visible.
        ClickBinder.bind(btn_add, object : ClickBinder.OnClickListener {
            override fun onClick() {
                requireActivity().runWhenVisible(OpenPageAction(this@CityManageFragment))
            }
        })
        // Loads the stored cities once all listeners are in place.
        reloadCities()
    }

    /** Creates the fragment and keeps the drawer it belongs to. */
    companion object Factory {
        /**
         * Static field, so it holds whatever the latest newInstance call passed and is shared by
         * every instance.
         */
        internal var drawerLayout: DrawerLayout? = null

        fun newInstance(layout: DrawerLayout?): CityManageFragment {
            drawerLayout = layout
            return CityManageFragment()
        }
    }

    /**
     * The item decoration is added in initData, so rebuilding from here does not stack a second
     * one.
     */
    fun refreshList() {
        isSwitching = false
        setupRecycler()
    }


    internal fun reloadCities() {
        val cities = CityManager.loadCities()
        // The adapter now holds this new list, which drag swaps then edit and save directly.
        adapter.setNewData(cities)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }
}
