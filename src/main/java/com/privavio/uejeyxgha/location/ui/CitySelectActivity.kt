/*
 * Shows the saved cities in a list where the user can open a city, delete it, reorder it by
 * dragging, or mark it as the default. initData looks up views through findViewCached, binds the
 * header buttons and loads the list from CityUtils. The edit and finish buttons switch edit mode
 * by flipping the adapter's editing flag, swapping which buttons are visible and turning
 * long-press drag on or off. Every reorder, delete and default change is written through CityUtils
 * first. A choice reaches other screens as a HomeEvent on EventBus, posted 100 ms later on the
 * main-thread handler after finish() has been requested.
 */
package com.privavio.uejeyxgha.location.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.syvanex.model.HomeEvent
import com.syvanex.model.CityInfo2
import com.privavio.uejeyxgha.zgywyc.BaseVmActivity
import com.umeng.analytics.MobclickAgent
import com.app.viewmodel.WeatherViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.base.util.CityManager as CityUtils
import app.base.util.ClickBinder
import app.base.util.ActivityStyler
import app.base.util.ToastHelper

class CitySelectActivity : BaseVmActivity<WeatherViewModel>() {
    val cityAdapter: CityAdapter2 by lazy {
        CityAdapter2()
    }
    
    /**
     * Set once a row tap starts a selection, so later taps are ignored until the activity closes.
     */
    var selecting: Boolean = false
    
    /**
     * Set only when setDefaultCity succeeds, so onBackPressed can post that default city instead
     * of the general change event.
     */
    var cityChanged: Boolean = false
    
    /**
     * Only the edit button sets this to true. The finish button leaves it set, so after edit mode
     * has been entered once, every back press posts an event.
     */
    var editing: Boolean? = false
    
    /**
     * Maps view ids to views found by findViewCached. Lookups that return null are never stored.
     */
    val viewCache = mutableMapOf<Int, View>()
    
    val handler = Handler(Looper.getMainLooper())
    
    /**
     * Posts cityId -1 with the "city_select_change" tag. onBackPressed uses it when no specific
     * city is sent.
     */
    inline fun postCityChange(): Unit {
        EventBus.getDefault().post(HomeEvent(-1, "city_select_change"))
    }
    
    inline fun postSelectedCity(city: CityInfo2): Unit {
        EventBus.getDefault().post(HomeEvent(city.cityId, "city_select"))
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_city_manage
    }
    
    override fun initData(savedInstanceState: Bundle?): Unit {
        
        var llTop: LinearLayout = findViewCached(R.id.ll_top) as LinearLayout
        ActivityStyler.applyTo(this, llTop)
        (findViewCached(R.id.btn_add) as ImageView).setVisibility(View.VISIBLE);
        (findViewCached(R.id.tv_edit) as ImageView).setVisibility(View.VISIBLE);
        (findViewCached(R.id.btn_finish) as ImageView).setVisibility(View.GONE);
        (findViewCached(R.id.recycler_city) as SwipeRecyclerView).setLayoutManager(LinearLayoutManager(this))
        (findViewCached(R.id.recycler_city) as SwipeRecyclerView).setAdapter(cityAdapter)
        // A 1000 ms add and remove animation makes row changes visible after a reload.
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.setAddDuration(1000L)
        itemAnimator.setRemoveDuration(1000L)
        (findViewCached(R.id.recycler_city) as SwipeRecyclerView).setItemAnimator(itemAnimator)
        // This header is adapter position 0, so every data row sits headerLayoutCount positions
        // lower in the adapter than in cityAdapter.data.
        this.cityAdapter.addHeaderView(layoutInflater.inflate(R.layout.header_city_manage, null))
        this.cityAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        run {
            
            (findViewCached(R.id.recycler_city) as SwipeRecyclerView).setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                    // Both holders are force-unwrapped, so a null holder from the drag callback
                    // throws.
                    val srcPos: Int = srcHolder!!.getAdapterPosition()
                    val dstPos: Int = targetHolder!!.getAdapterPosition()
                    // The first row stays in place
                    if (srcPos == 0 || dstPos == 0) return false
                    // Converts adapter positions to data indices. Example: with one header, a drag
                    // from adapter position 2 to 3 swaps data indices 1 and 2.
                    Collections.swap(cityAdapter.data, srcPos - cityAdapter.headerLayoutCount, dstPos - cityAdapter.headerLayoutCount)
                    // Saves the whole list after each single step, because a drag can pass over
                    // several rows through repeated calls.
                    CityUtils.saveCities(cityAdapter.data)
                    cityAdapter.notifyItemMoved(srcPos, dstPos)
                    return true
                }
    
                // Swipe-to-dismiss does nothing here. Deletion only goes through the delete button
                // in onItemChildClick.
                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
                }
            }
            )
        }
        
        var ibnBack: ImageButton = findViewCached(R.id.ibn_back) as ImageButton
        ClickBinder.bindClick(ibnBack, object : ClickBinder.ClickAction {
            override fun onClick() {
                this@CitySelectActivity.onBackPressed()
            }
        }
        )
        var llSearch: LinearLayout = findViewCached(R.id.ll_search) as LinearLayout
        ClickBinder.bindClick(llSearch, object : ClickBinder.ClickAction {
            override fun onClick() {
                // Opens the search screen with argument 1 and closes this one, so the list is
                // rebuilt when this activity is started again.
                CitySelectActivity2.start(this@CitySelectActivity, 1)
                this@CitySelectActivity.finish()
            }
        }
        )
        var btnAdd: ImageView = findViewCached(R.id.btn_add) as ImageView
        ClickBinder.bindClick(btnAdd, object : ClickBinder.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@CitySelectActivity, "wxtq_tjcs")
                CitySelectActivity2.start(this@CitySelectActivity, 1)
                this@CitySelectActivity.finish()
            }
        }
        )
        var tvEdit: ImageView = findViewCached(R.id.tv_edit) as ImageView
        ClickBinder.bindClick(tvEdit, object : ClickBinder.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@CitySelectActivity, "wxtq_bjcs")
                // Sets both flags. The adapter redraws its rows from cityAdapter.editing, and
                // onBackPressed reads this activity's own flag.
                editing = true
                cityAdapter.editing = true
                cityAdapter.notifyDataSetChanged()
                (findViewCached(R.id.btn_add) as ImageView).setVisibility(View.GONE);
                (findViewCached(R.id.tv_edit) as ImageView).setVisibility(View.GONE);
                (findViewCached(R.id.btn_finish) as ImageView).setVisibility(View.VISIBLE);
                (findViewCached(R.id.recycler_city) as SwipeRecyclerView).setLongPressDragEnabled(true)
            }
        }
        )
        var btnFinish: ImageView = findViewCached(R.id.btn_finish) as ImageView
        ClickBinder.bindClick(btnFinish, object : ClickBinder.ClickAction {
            override fun onClick() {
                // Clears only the adapter's flag, so row taps work again.
                cityAdapter.editing = false
                cityAdapter.notifyDataSetChanged()
                (findViewCached(R.id.btn_add) as ImageView).setVisibility(View.VISIBLE);
                (findViewCached(R.id.tv_edit) as ImageView).setVisibility(View.VISIBLE);
                (findViewCached(R.id.btn_finish) as ImageView).setVisibility(View.GONE);
                (findViewCached(R.id.recycler_city) as SwipeRecyclerView).setLongPressDragEnabled(false)
            }
        }
        )
        this.loadCities()
    }
    
    override fun observeData(): Unit {
        
    }
    
    override fun initEvent(): Unit {
        
    }
    
    /**
     * Replaces the adapter's whole list with what CityUtils has stored.
     */
    fun loadCities(): Unit {
        val cities: List<CityInfo2> = CityUtils.loadCities()
        cityAdapter.setList(cities)
    }
    
    override fun onBackPressed(): Unit {
        val cities: List<CityInfo2> = CityUtils.loadCities()
        // Posts an event only if edit mode was entered or no cities are stored. Otherwise the
        // screen just closes.
        if (editing!! || cities.isEmpty()) {
            val firstCity: CityInfo2? = cities.firstOrNull(CityInfo2::isDefault)
            // Example: after setting a default whose cityId is 5, this posts "city_select" with 5.
            // With no default city or a cityId of 0, it posts the general change event.
            if (cityChanged && firstCity != null && firstCity.cityId != 0) {
                handler.postDelayed({
                    postFirstCity(firstCity)
                }, 100L
                )
            } else {
                handler.postDelayed({
                    postCityChange()
                }, 100L
                )
            }
        }
        // super.onBackPressed is not called. finish() closes the screen, and the delayed post runs
        // on the main looper afterwards.
        this.finish()
    }
    
    /**
     * Sends the same event as postSelectedCity. It is used for the default city on back press.
     */
    inline fun postFirstCity(city: CityInfo2): Unit {
        EventBus.getDefault().post(HomeEvent(city.cityId, "city_select"))
    }
    
    override fun onDestroy(): Unit {
        super.onDestroy()
    }
    
    override fun createViewModel(): WeatherViewModel {
        return getViewModel<WeatherViewModel>()
    }
    
    /**
     * Handles child-view clicks by view id. The city is read from adapter.data at the given
     * position.
     */
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Unit {
        val city: CityInfo2 = adapter.data[position] as CityInfo2
        when (view.getId()){
            R.id.city_delete -> {
                // Deletion is refused, in this order, for the location city, the default city, and
                // the last remaining city. Only after those checks does removeCity run.
                if (city.isLocation) {
                    ToastHelper.show("不能删除定位城市")
                } else {
                    if (city.isDefault) {
                        ToastHelper.show("不能删除默认城市")
                    } else {
                        // The count comes from storage, not from the adapter.
                        val cityNum: Int = CityUtils.loadCities().size
                        if (cityNum == 1) {
                            ToastHelper.show("城市不能为空")
                        } else {
                            val success: Boolean = CityUtils.removeCity(city)
                            if (success) {
                                // The list is reloaded only if removal succeeded. A failed removal
                                // leaves the list as it is.
                                loadCities()
                            }
                        }
                    }
                }
            }
            R.id.city_weather_layout -> {
                // Ignores taps during edit mode and after a selection has already started.
                if (cityAdapter.editing || selecting) {
                } else {
                    selecting = true
                    // The event is posted 100 ms later, while finish() runs right away.
                    handler.postDelayed({
                        postSelectedCity(city)
                    }, 100L
                    )
                    this@CitySelectActivity.finish()
                }
            }
            R.id.city_default -> {
                val success: Boolean = CityUtils.setDefaultCity(city)
                if (success) {
                    cityChanged = true
                    loadCities()
                }
            }
        }
    }
    
    fun findViewCached(id: Int): View? {
        val cached: View? = viewCache.get(id)
        if (cached != null) {
            return cached
        }
        // On a miss, searches the activity's layout and caches only a found view, so a missing id
        // is searched again on every call.
        var view: View? = findViewById<View>(id)
        if (view != null) {
            viewCache.put(id, view)
        }
        return view
    }
}
