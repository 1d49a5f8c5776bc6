/*
 * Serializable, mutable icon entry that pairs a drawable id with a label and a checked flag.
 */
package app.birthday.model

import com.lq.weather.liuying.R
import java.io.Serializable

class IconItem(
    var id: Int = 0,
    var imageString: Int = R.mipmap.ic_launcher,
    var data: String = "自定义",
    var isChecked: Boolean = false

) : Serializable {

}
