/*
 * Keeps a list of AdModel objects in the app's shared "<package>_preferences" file under
 * "app_ads". Each item is stored as a Gson JSON string, and the strings are joined by a fixed
 * separator. saveAds joins and loadAds splits, so the two methods must keep the same key and
 * separator. The companion builds the one instance lazily through AdsStoreFactory.
 */
package app.prefs

import android.content.Context
import android.text.TextUtils
import app.util.castOrNull
import com.google.gson.Gson
import com.elmerio.model.AdModel

class AdsStore{

    internal object AdsStoreHolder {
        val INSTANCE = AdsStore()
    }

    companion object {
        @JvmStatic @get:JvmName("instanceValue") val instance: AdsStore by lazy(AdsStoreFactory)
        @JvmStatic fun getInstance() = instance
    }

    fun loadAds(context: Context): ArrayList<AdModel> {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val list =
            ArrayList(listOf(*TextUtils.split(prefs.getString("app_ads", ""), "‚‗‚")))
        val converted = list.map { gson.fromJson(it, AdModel::class.java) }.toCollection(
            ArrayList()
        )
        // If castOrNull yields null, the caller still gets an empty list, never null.
        return converted.castOrNull<ArrayList<AdModel>>() ?: ArrayList()
    }

    fun saveAds(context: Context, ads: ArrayList<AdModel>) {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val list =
            ads.map { gson.toJson(it) }.toCollection(ArrayList())
        prefs.edit().putString("app_ads", TextUtils.join("‚‗‚", list.toTypedArray())).apply()
    }

}
