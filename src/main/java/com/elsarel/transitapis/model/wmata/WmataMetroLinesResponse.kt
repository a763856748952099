package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents the complete metro lines response from the WMATA API
 */

class WmataMetroLinesResponse {
    /**
     * Null rather than an empty list if the Lines key is missing.
     */
    @SerializedName("Lines")
    var lines: List<WmataMetroLine>? = null

    override fun toString(): String {
        return "WmataMetroLinesResponse{" +
                "Lines=" + lines +
                '}'
    }
}
