package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Agency : Serializable {
    var id: String? = null

    override fun toString(): String {
        return "Agency{" +
                "id='" + id + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = 5470181349282815146L
    }
}
