package com.privavio.uejeyxgha.weather

class AddAddressClickAction(
        private val homeFragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        // Same behaviour as AddWeatherClickAction and AddressClickAction: opens the drawer.
        homeFragment.openDrawer()
    }
}
