/*
 * Reads location settings from an org.json object; each field keeps its value only when the key is
 * present, not JSON null and of the expected type, and is otherwise null.
 */
package com.elmerio.model

import org.json.JSONObject

class MapLocation(jsonObject: JSONObject) {
    /**
     * The type check is strict, so a whole-number value such as 31, which org.json parses as an
     * Integer, leaves lat null.
     */
    val lat = if (jsonObject.has("lat") && !jsonObject.isNull("lat") && jsonObject.get("lat") is Double) {
        jsonObject.getDouble("lat")
    } else {
        null
    }
    val lng = if (jsonObject.has("lng") && !jsonObject.isNull("lng") && jsonObject.get("lng") is Double) {
        jsonObject.getDouble("lng")
    } else {
        null
    }
    val serviceKey = if (jsonObject.has("serviceKey") && !jsonObject.isNull("serviceKey") && jsonObject.get("serviceKey") is String) {
        jsonObject.getString("serviceKey")
    } else {
        null
    }
    val isSupportLocationPlaces = if (jsonObject.has("isSupportLocationPlaces") && !jsonObject.isNull("isSupportLocationPlaces") && jsonObject.get("isSupportLocationPlaces") is Boolean) {
        jsonObject.getBoolean("isSupportLocationPlaces")
    } else {
        null
    }
}
