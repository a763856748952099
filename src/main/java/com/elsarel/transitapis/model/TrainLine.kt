package com.elsarel.transitapis.model

class TrainLine {

    var name: String? = null
    var code: String? = null
    /**
     * Hex colour without a leading '#'.
     */
    var color: String? = null

    override fun toString(): String {
        return "TrainLine{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", color='" + color + '\'' +
                '}'
    }
}
