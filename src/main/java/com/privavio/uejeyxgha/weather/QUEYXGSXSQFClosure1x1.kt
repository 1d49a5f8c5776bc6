package com.privavio.uejeyxgha.weather

class QUEYXGSXSQFClosure1x1(
        private val homeFragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        homeFragment.openDrawer()
    }
}
