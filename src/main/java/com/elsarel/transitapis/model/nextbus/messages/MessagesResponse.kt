package com.elsarel.transitapis.model.nextbus.messages

import java.io.Serializable

class MessagesResponse: Serializable {

    var route: Array<MessageRoute>? = null

    var copyright: String? = null

    override fun toString(): String {
        // contentToString prints the elements, whereas a plain array's toString shows only its
        // identity.
        return "ClassPojo [route = ${route?.contentToString()}, copyright = $copyright]"
    }

    companion object{
        private const val serialVersionUID = -1569947275269995425L
    }
}
