/*
 * Describes a user profile for Gson JSON mapping, with a nested phone record and a gender enum;
 * every field is nullable.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName

data class User(

	@SerializedName("first_name")
	val firstName: String? = null,

	@SerializedName("last_name")
	val lastName: String? = null,

	val avatar: String? = null,

	val email: String? = null,

	val phone: Mobile? = null,

	var gender: GenderType? = GenderType.male,

	val birthday: String? = null
){
    /**
     * Gson reads and writes enum constants by name, so these lowercase names are the exact JSON
     * strings; gender defaults to male when a User is constructed without it.
     */
    enum class GenderType{
        male,
        female
    }
    data class Mobile(
        val code: String? = null,
        val number: Long? = null,
        val country: String? = null
    )
}
