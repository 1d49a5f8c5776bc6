package com.privavio.uejeyxgha.weather

class AddWeatherClickAction(
        private val homeFragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        // Same behaviour as AddAddressClickAction and AddressClickAction: opens the drawer.
        homeFragment.openDrawer()
    }
}
