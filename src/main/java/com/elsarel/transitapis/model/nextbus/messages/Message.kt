/*
 * Holds one provider message and its route configuration. It is Serializable with a fixed
 * serialVersionUID, and unlike the NextBus models, all of its properties have public setters.
 */
package com.elsarel.transitapis.model.nextbus.messages

import java.io.Serializable

class Message: Serializable {

    var id: String? = null

    var sendToBuses: String? = null

    var text: String? = null

    var priority: String? = null

    var startBoundaryStr: String? = null

    var endBoundaryStr: String? = null

    var endBoundary: String? = null

    var startBoundary: String? = null

    var routeConfiguredForMessage: RouteConfiguredForMessage? = null

    override fun toString(): String {
        return "ClassPojo [id = $id, sendToBuses = $sendToBuses, text = $text, priority = $priority, startBoundaryStr = $startBoundaryStr, endBoundaryStr = $endBoundaryStr, endBoundary = $endBoundary, startBoundary = $startBoundary, routeConfiguredForMessage = $routeConfiguredForMessage]"
    }

    companion object{
        /**
         * Changing this value makes previously serialized Message instances fail to deserialize.
         */
        private const val serialVersionUID = -6806864523939606958L
    }
}
