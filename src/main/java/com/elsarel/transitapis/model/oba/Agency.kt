package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Agency : Serializable {
    var id: String? = null

    companion object {
        private const val serialVersionUID = 5470181349282815146L
    }
}
