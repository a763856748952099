package com.elsarel.transitapis.model.nextbus.messages

import java.io.Serializable

/**
 * A route a message is configured for. Nothing reads its fields, so none are kept.
 */
class RouteConfiguredForMessage : Serializable {

    companion object {
        private const val serialVersionUID = 3318095606427347172L
    }
}
