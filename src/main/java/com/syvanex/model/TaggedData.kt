/*
 * Pairs a required string tag with an untyped, nullable data payload.
 */
package com.syvanex.model

class TaggedData(tag: String) {
    var data: Any? = null
    var tag: String = tag
}
