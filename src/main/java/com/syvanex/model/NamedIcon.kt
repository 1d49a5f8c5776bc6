/*
 * Pairs an optional name with an optional Int icon, both mutable.
 */
package com.syvanex.model

class NamedIcon (var name: String? = null, var icon: Int? = null)
