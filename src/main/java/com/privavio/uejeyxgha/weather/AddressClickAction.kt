package com.privavio.uejeyxgha.weather

class AddressClickAction(
        private val homeFragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        // Same behaviour as AddAddressClickAction and AddWeatherClickAction: opens the drawer.
        homeFragment.openDrawer()
    }
}
