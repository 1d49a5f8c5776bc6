package com.lq.weather.liuying

import android.Manifest
import android.os.Looper
import android.view.View
import app.base.util.CityManager
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.quanenix.app.memorial.ui.ScheduleFragment
import com.renrino.app.MainActivity
import com.syvanex.model.CityInfo2
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Tests that start on the memorial tab (a city is saved so the first-run page stays away). */
abstract class MemorialTabTest : AppTest() {

    lateinit var main: ActivityController<MainActivity>

    @Before
    fun startOnTheMemorialTab() {
        CityManager.addCity(CityInfo2("北京市", "110101").apply { province = "北京市"; district = "东城区" })
        // The permissions are granted before the activity is built, so its permission checks
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.ll_two).performClick()
    }

    /**
     * The fragment is looked up on every call instead of being kept. The cast fails if "tab1" is
     * not a ScheduleFragment.
     */
    fun tab() = main.get().supportFragmentManager.findFragmentByTag("tab1") as ScheduleFragment

    /** Lets the device clock pass (the tab's buttons ignore a second tap within two seconds). */
    fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Switches the tab to a list, opens its add page and returns the page with its visible form. */
    fun form(list: Int): Pair<AddEventActivity, View> {
        tab().requireView().findViewById<View>(list).performClick()
        // Waiting two seconds lets the tv_right_title tap count right after the list tap.
        idle()
        tab().requireView().findViewById<View>(R.id.tv_right_title).performClick()
        val page = follow(main.get(), AddEventActivity::class.java)
        // single fails unless exactly one fragment is visible, so the form returned belongs to the
        // list just chosen.
        return page to page.supportFragmentManager.fragments.single { it.isVisible }.requireView()
    }
}
