/*
 * Mutable holder pairing a title and category with an Int resource.
 */
package com.syvanex.model

class CategoryItem(var title: String? = null, var category: String? = null,
                       var resource: Int = 0)
