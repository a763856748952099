package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataAddress {
    @SerializedName("Street")
    var Street: String? = null

    @SerializedName("City")
    var City: String? = null

    @SerializedName("State")
    var State: String? = null

    @SerializedName("Zip")
    var Zip: String? = null

    override fun toString(): String {
        return "WmataAddress{" +
                "Street='" + Street + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", Zip='" + Zip + '\'' +
                '}'
    }
}
