package com.elsarel.transitapis.model

class Distance {

    var text: String? = null
    var value: Long = 0

    override fun toString(): String {
        return "Distance [text=" + this.text + ", value=" + this.value + "]"
    }
}
