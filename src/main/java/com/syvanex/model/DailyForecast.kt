/*
 * Mutable record of one day's forecast, made Parcelable so Android can carry it between
 * components. writeToParcel and CREATOR.createFromParcel must use the same field order and types,
 * because a Parcel stores values in sequence without names.
 */
package com.syvanex.model

import android.os.Parcel
import android.os.Parcelable

class DailyForecast() : Parcelable {
    var iconDay = 0
    var iconNight = 0
    var tempDay = 0
    var tempNight = 0
    var weekDay: String? = null
    var time: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var windDirection: String? = null
    var windLevel: String? = null
    var airLevel: String? = null
    var type = 0
    override fun toString(): String {
        return "DailyForecast(weekDay=$weekDay, time=$time, weatherText1=$weatherText1, weatherText2=$weatherText2, tempDay=$tempDay, tempNight=$tempNight, windDirection=$windDirection, windLevel=$windLevel, iconDay=$iconDay, iconNight=$iconNight, airLevel=$airLevel, type=$type)"
    }
    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel,
                               flags: Int) {
        // This write order is the parcel layout: four ints, seven strings, then type. A new field
        // must go at the same position in createFromParcel.
        out.writeInt(iconDay); out.writeInt(iconNight); out.writeInt(tempDay); out.writeInt(tempNight)
        out.writeString(weekDay); out.writeString(time); out.writeString(weatherText1); out.writeString(weatherText2)
        out.writeString(windDirection); out.writeString(windLevel); out.writeString(airLevel); out.writeInt(type)
    }
    /**
     * The companion is named CREATOR because Android finds a Parcelable's creator through a static
     * field of that name.
     */
    companion object CREATOR : Parcelable.Creator<DailyForecast?> {
        override fun createFromParcel(parcel: Parcel): DailyForecast? {
            return DailyForecast().apply {
                // Reads mirror the writes one for one; any mismatch shifts every later value into
                // the wrong property.
                iconDay = parcel.readInt(); iconNight = parcel.readInt(); tempDay = parcel.readInt(); tempNight = parcel.readInt()
                weekDay = parcel.readString(); time = parcel.readString(); weatherText1 = parcel.readString(); weatherText2 = parcel.readString()
                windDirection = parcel.readString(); windLevel = parcel.readString(); airLevel = parcel.readString(); type = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<DailyForecast?> {
            return arrayOfNulls(size)
        }
    }
}
