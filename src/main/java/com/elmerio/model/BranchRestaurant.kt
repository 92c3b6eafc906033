/*
 * Holds one branch record as Gson maps it from JSON, with nested types for its city, contacts,
 * country, location, working hours and address. Keys named by @SerializedName are read from
 * snake_case JSON, and every other key must match the property name exactly.
 */
package com.elmerio.model

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also gives a no-arg constructor, and a missing
 * "is_open" key leaves isOpen as true.
 */
data class BranchRestaurant(
    val id: Long? = null,
    @SerializedName("closest_time")
    val closestTime: Time? = null,
    @SerializedName("working_hours")
    val workingHours: ArrayList<WorkingHour>? = null,
    val country: Country? = null,
    val formatted: FormattedAddress? = null,
    val codCost: String? = null,
    val type: JsonArray? = null,
    @SerializedName("is_cod_available")
    val isCodAvailable: Boolean? = null,
    val location: Location? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val city: City? = null,
    val contacts: Contacts? = null,
    @SerializedName("preparation_time")
    val preparationTime: String? = null,
    @SerializedName("is_default")
    val isDefault: Boolean? = null,
    @SerializedName("is_open")
    val isOpen: Boolean? = true,
    val name: String? = null,
    val status: BranchStatus? = null,
) {
    /**
     * These body properties are left out of equals, hashCode and toString, and copy() resets them
     * to false and true.
     */
    var isSelected: Boolean = false
    var isRestaurant: Boolean = true

    /**
     * Gson matches the lowercase constant names against the JSON strings, and an unknown status
     * string becomes null.
     */
    enum class BranchStatus {
        inactive, active
    }

    data class City(
        val id: Long? = null,
        val name: String? = null,
        @SerializedName("name_en")
        val nameEn: String? = null,
    )

    data class Contacts(
        val phone: String? = null,
        val whatsapp: String? = null,
        val telephone: String? = null,
    )

    data class Country(
        val code: String? = null,
        val id: Long? = null,
        @SerializedName("name_en")
        val nameEn: String? = null,
        val name: String? = null,
        @SerializedName("mobile_code")
        val mobileCode: String? = null,
    )

    data class Location(
        val lat: Double? = null,
        val lng: Double? = null,
    )

    data class WorkingHour(
        val name: String? = null,
        val times: ArrayList<Time>? = null,
    )

    /**
     * Each time is kept as a raw string and is not parsed here.
     */
    data class Time(
        val to: String? = null,
        val from: String? = null,
    )

    data class FormattedAddress(
        @SerializedName("address_one")
        val addressOne: String? = null,
        @SerializedName("address_two")
        val addressTwo: String? = null,
    )
}
