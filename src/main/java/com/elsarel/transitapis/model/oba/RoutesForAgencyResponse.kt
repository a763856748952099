package com.elsarel.transitapis.model.oba

import java.io.Serializable

class RoutesForAgencyResponse : Serializable {
    var data: Data? = null

    companion object {
        private const val serialVersionUID = 2962870318554914376L
    }
}
