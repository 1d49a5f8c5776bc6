/*
 * Exposes one fixed action string, both as a constant and through a Java-static getter.
 */
package app.common.feedback

object WidgetActions {

    const val CREAT_WG_ONE = "creat_wg_one"

    @JvmStatic
    fun creatWgOne(): String = CREAT_WG_ONE

}
