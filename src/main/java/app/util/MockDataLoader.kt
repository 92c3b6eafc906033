/*
 * Loads the bundled mock JSON from assets, maps it to AppData with Gson, and calls parse() on it
 * before returning.
 */
package app.util

import android.content.Context
import com.google.gson.Gson
import com.elmerio.model.appArchitecture.AppData
import java.io.IOException
import java.io.InputStream
import org.json.JSONObject

fun loadMockAppData(context: Context): AppData {
    val inputStream: InputStream
    var json: String? = null
    try {
        inputStream = context.assets.open("mockData/AutomationApp.json")
        // The buffer is sized from available() and filled by one read().
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()

        json = String(buffer, Charsets.UTF_8)
    } catch (ex: IOException) {
        ex.printStackTrace()
    }

    // If reading failed, json is still null and this constructor throws.
    val jsonObject = JSONObject(json)

    val appData = Gson().fromJson<AppData>(jsonObject.toString() , AppData::class.java)

    appData.parse()

    return appData
}
