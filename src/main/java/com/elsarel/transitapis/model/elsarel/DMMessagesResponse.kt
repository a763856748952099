/*
 * Response body carrying a list of DMMessage entries, null until set.
 */
package com.elsarel.transitapis.model.elsarel

class DMMessagesResponse {
    var messages: List<DMMessage>? = null
    override fun toString(): String {
        return "DMMessagesResponse{" +
                "messages=" + messages +
                '}'
    }
}
