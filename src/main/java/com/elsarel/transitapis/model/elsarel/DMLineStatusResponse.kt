/*
 * Top-level body for line statuses.
 */
package com.elsarel.transitapis.model.elsarel

import com.google.gson.annotations.SerializedName

class DMLineStatusResponse {
    /**
     * Gson fills lines from the JSON key status, so renaming the property keeps the mapping.
     */
    @SerializedName("status")
    var lines: List<DMLineStatusLine>? = null


    override fun toString(): String {
        return "DMLineStatusResponse(lines=" + lines + ")"
    }
}
