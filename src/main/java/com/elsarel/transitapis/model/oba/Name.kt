package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Name : Serializable {
    var name: String? = null

    override fun toString(): String {
        return "Name{" +
                "name='" + name + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -1276338419520950227L
    }
}
