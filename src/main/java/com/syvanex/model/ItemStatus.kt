/*
 * Mutable record whose constructor arguments are all optional, defaulting to null or zero.
 */
package com.syvanex.model

class ItemStatus (var name: String? = null, var type: String? = null,
                       var value: Int = 0, var status: String? = null)
