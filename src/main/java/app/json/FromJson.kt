package app.json

import com.google.gson.Gson

/**
 * Parses this JSON text into a T with Gson.
 */
inline fun <reified T> String.fromJson(): T = Gson().fromJson(this, T::class.java)
