/*
 * Invoking it calls dispatchToFragment on the held activity, taking and returning nothing.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

class SaveEventAction(val a: AddEventActivity) : () -> Unit {
  override operator fun invoke() {
    a.dispatchToFragment()
  }
}
