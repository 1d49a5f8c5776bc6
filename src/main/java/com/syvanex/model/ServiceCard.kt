/*
 * Mutable card data: name, status, two Int resources and an infro string.
 */
package com.syvanex.model

class ServiceCard (var name: String? = null, var status: String? = null,
                        var bgrResource: Int = 0, var resource: Int = 0, var infro: String? = null)
