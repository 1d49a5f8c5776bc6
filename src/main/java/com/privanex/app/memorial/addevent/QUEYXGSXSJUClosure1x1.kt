package com.privanex.app.memorial.addevent

class QUEYXGSXSJUClosure1x1(val a: AddEventActivity) : () -> Unit {
  override operator fun invoke() {
    a.refreshFragment()
  }
}
