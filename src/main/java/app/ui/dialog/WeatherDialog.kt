/*
 * Displays a centered, cancellable card with a service warning, the city, and one weather
 * condition with a temperature range. onCreate sets the layout, the window gravity and a
 * transparent background, then calls initViews. initViews binds the views, fills the container and
 * writes the warning's name, status, icon and info. The condition and temperature come from the
 * first daily forecast, converted from Fahrenheit to Celsius, or from the second entry of
 * conditions.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.system.util.setupViewGroup
import com.lq.weather.liuying.R
import com.syvanex.model.ServiceCard
import com.zenrotec.oieyueyxg.weather.DailyForecast
import com.zenrotec.oieyueyxg.weather.ForecastResponse

class WeatherDialog(
    private val activity: Activity,
    private val city: String?,
    private val warning: ServiceCard?,
    private val dailyForecasts: List<ForecastResponse.DailyForecastsBean>?,
    private val conditions: List<DailyForecast>?
) : Dialog(activity, R.style.DialogTheme) {

    private lateinit var titleView: TextView
    private lateinit var conditionDayView: TextView
    private lateinit var temperatureView: TextView
    private lateinit var cityView: TextView
    private lateinit var weatherIcon: ImageView

    private lateinit var infoView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_weather)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        // A transparent window background leaves only the layout's own drawing visible around the
        // card.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initViews()
    }

    private fun initViews() {
        val container = findViewById<FrameLayout>(R.id.fy_live_index)
        activity.setupViewGroup(container, 1)
        titleView = findViewById(R.id.tv_title)
        conditionDayView = findViewById(R.id.tv_live_des)
        temperatureView = findViewById(R.id.tv_temperature_day)
        weatherIcon = findViewById(R.id.iv_des)
        cityView = findViewById(R.id.tv_city)


        infoView = findViewById(R.id.tv_info)

        findViewById<View>(R.id.iv_close).setOnClickListener(CloseClickListener())

        titleView.text = String.format(warning?.name + "：" + warning?.status)
        weatherIcon.setImageResource(warning?.resource!!)

        infoView.text = warning?.infro
        cityView.text = city

        dailyForecasts?.let {
            val dayCondition = it[0]
            setConditionText(dayCondition.day!!.iconPhrase!!)
            // Converts Fahrenheit to Celsius and truncates the result. A minimum of 50 and a
            // maximum of 77.9 give 10 and 25.5, shown as "10～25°".
            setTemperatureText(((dayCondition.temperature!!.minimum!!.value - 32) / 1.8).toInt().toString() + "～" + ((dayCondition.temperature!!.maximum!!.value - 32) / 1.8).toInt() + "°")
        }
        // This block runs after the forecast block, so when both lists are non-null its text
        // overwrites the forecast's.
        conditions?.let {
            // Index 1 is read here, so this list needs at least two entries.
            val nightCondition = conditions[1]
            setConditionText(nightCondition.conditionDay!!)
            setTemperatureText(nightCondition.tempNight.toString() + "～" + nightCondition.tempDay!! + "°")
        }
    }

    private fun setTemperatureText(temperatureText: String) {
        temperatureView.text = temperatureText
    }

    private fun setConditionText(conditionText: String) {
        conditionDayView.text = conditionText
    }

    /**
     * Dismisses only when the clicked view's id is iv_close, so any other view it is attached to
     * does nothing.
     */
    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close -> dismiss()
            }
        }
    }
}
