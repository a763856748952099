package com.elsarel.transitapis.model.nextbus

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * The provider sends a lone object where a list holds one item; it is read as a list of one.
 */
class OneOrManyDeserializer : JsonDeserializer<List<Any>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<Any> {
        return context.deserialize(if (json.isJsonArray) json else JsonArray().apply { add(json) }, typeOfT)
    }
}
