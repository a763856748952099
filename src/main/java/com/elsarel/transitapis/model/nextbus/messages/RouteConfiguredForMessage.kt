package com.elsarel.transitapis.model.nextbus.messages

import java.io.Serializable

class RouteConfiguredForMessage: Serializable {

    var tag: String? = null

    @Override
    override fun toString(): String {
        return "ClassPojo [tag = $tag]"
    }

    companion object{
        private const val serialVersionUID = 3318095606427347172L
    }
}
