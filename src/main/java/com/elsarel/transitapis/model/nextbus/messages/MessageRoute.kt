/*
 * Pairs a route tag with one Message, as an element of MessagesResponse.route; Serializable like
 * Message.
 */
package com.elsarel.transitapis.model.nextbus.messages

import java.io.Serializable

class MessageRoute: Serializable {

    var message: Message? = null

    var tag: String? = null

    override fun toString(): String {
        return "ClassPojo [message = $message, tag = $tag]"
    }

    companion object{
        private const val serialVersionUID = -2377749801998302443L
    }
}
