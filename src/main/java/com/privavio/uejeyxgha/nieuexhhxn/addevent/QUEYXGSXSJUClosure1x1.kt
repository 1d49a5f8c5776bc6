package com.privavio.uejeyxgha.nieuexhhxn.addevent

class QUEYXGSXSJUClosure1x1(val a: AddEventActivity) : () -> Unit {
  override operator fun invoke() {
    a.dispatchToFragment()
  }
}
