/*
 * Holds per-device app preferences and transit subscriptions. toJsonObject serializes through
 * Gson, so JSON keys are the backing field names and null fields such as an unset deviceToken are
 * left out.
 */
package com.elsarel.transitapis.model.AppSettings

import com.google.gson.GsonBuilder
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class AppSettings : Serializable  {
    var id: String? = null
    var deviceToken: String? = null
    var deviceType: String = "ANDROID"
    var isBusAlerts: Boolean = false
    var isNightMode: Boolean  = false
    var isRailAlerts: Boolean = false
    /**
     * Each set starts empty rather than null, so it serializes as an empty array when nothing is
     * subscribed.
     */
    var metroSubscriptions: Set<String> = HashSet();
    var wmatabusSubscriptions: Set<String> = HashSet();
    var artbusSubscriptions: Set<String> = HashSet();

    fun toJsonObject(): JSONObject? {
        val str = GsonBuilder().create().toJson(this);

        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(str);
            // Re-parsing Gson's text into a JSONObject lets id be removed; if parsing throws, the
            // trace is printed and null is returned.
            jsonObject.remove("id");
        } catch (e: JSONException) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    override fun toString(): String {
        return "AppSettings{" +
                "id='" + id + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", busAlerts=" + isBusAlerts +
                ", nightMode=" + isNightMode +
                ", railAlerts=" + isRailAlerts +
                ", metroSubscriptions=" + metroSubscriptions +
                ", wmatabusSubscriptions=" + wmatabusSubscriptions +
                ", artbusSubscriptions=" + artbusSubscriptions +
                '}'
    }

    companion object {
        /**
         * Gson skips this static field, so it never reaches the JSON.
         */
        private const val serialVersionUID = -4550803996845185068L
    }
}
