/*
 * Maps JSON font keys to bundled font file names: the SerializedName text is the key, and fontType
 * holds the file.
 */
package com.elmerio.model.appArchitecture.enums

import com.google.gson.annotations.SerializedName

enum class FontType(val fontType: String) {
    /**
     * JSON "dinnextltarabic-regular" parses to this constant; Gson leaves the field null for an
     * unlisted key.
     */
    @SerializedName("dinnextltarabic-regular")
    DinNextLtArabicRegular("DINNextLTArabic-Regular.ttf"),

    @SerializedName("apple")
    Apple("Gulf-Medium.ttf"),

    @SerializedName("dubai")
    Dubai("DubaiW23-Regular.ttf"),

    @SerializedName("estedad")
    Estedad("Estedad-Medium.ttf"),
}
