package com.elsarel.transitapis.model

class Duration {

    var text: String? = null
    var value: Long = 0

    override fun toString(): String {
        return "Duration [text=" + this.text + ", value=" + this.value + "]"
    }
}
