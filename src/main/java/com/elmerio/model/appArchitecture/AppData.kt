/*
 * Describes the app's look and behaviour settings as Gson fills them from the JSON keys named in
 * @SerializedName, with nested types for fonts, the app bar and the splash screen. Most properties
 * have private setters, so only deserialization sets them. parse() then registers this object in
 * AppSettingsHolder and copies each setting into AppSettingsHolder.instance, putting a default in
 * place of any null field. It also measures the perceived brightness of appColor to decide whether
 * darkened joker colours and a toned-down button background are set. The fields must be filled
 * before parse() runs, because it only reads them.
 */
package com.elmerio.model.appArchitecture

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.elmerio.model.IntroModel
import com.elmerio.model.appArchitecture.enums.FontType
import com.elmerio.model.singleton.AppSettingsHolder
import app.util.darkenColor
import kotlin.math.sqrt

class AppData {

    @SerializedName("base_url")
    var baseURL: String? = null
        private set

    var id: Long? = null
        private set

    var store: String? = null
        private set

    @SerializedName("is_allow_auth_via_mobile")
    var isAllowAuthViaMobile: Boolean? = null
        private set

    @SerializedName("is_email_required_for_registration")
    var isEmailRequiredForRegistration: Boolean? = null
        private set

    var fonts: Fonts? = null
        private set

    @SerializedName("app_color")
    var appColor: Long? = null
        private set

    @SerializedName("theme_type")
    var themeType = ThemeType.default

    @SerializedName("app_bar")
    var appBar: AppBar? = null
        private set

    @SerializedName("tab_bar")
    var tabBar: TabBar? = null
        private set

    @SerializedName("auth_forced")
    var authForced: Boolean? = false

    @SerializedName("components_style")
    var componentsStyle: ComponentsStyle? = ComponentsStyle()

    @SerializedName("splash_screen")
    var splashScreen: SplashScreen? = null
        private set

    @SerializedName("intro_images")
    var belbeLia: ArrayList<ArrayList<IntroModel>>? = null
        private set

    @SerializedName("assistant_bar")
    var assistantBar: AssistantBar? = null
        private set

    enum class ThemeType {
        default, menu
    }

    data class Fonts(
        @SerializedName("font_family")
        var fontFamily: FontType? = FontType.DinNextLtArabicRegular,
        @SerializedName("icon_font")
        val iconFont: String? = null
    )

    data class AppBar(
        val logo: String? = null,
        @SerializedName("icons_color")
        val iconsColor: Long? = null,
        val bg: Long? = null,
        @SerializedName("title_color")
        val titleColor: Long? = null,
        @SerializedName("left_icon_code")
        val leftIconCode: Long? = null,
        @SerializedName("right_icon_code")
        val rightIconCode: Long? = null
    )

    data class SplashScreen(
        var type: SplashType? = SplashType.image,
        val image: String? = null,
        val bg: Long? = null
    )

    enum class SplashType {
        image,
        json_animation
    }

    /**
     * Overwrites whatever AppSettingsHolder held before, starting by storing this object as
     * singletonAppData.
     */
    fun parse() {
        AppSettingsHolder.singletonAppData = (this)
        // Sorts the tab bar's screens in place; nothing happens when tabBar is null.
        tabBar?.sortScreen()

        AppSettingsHolder.instance.sliderIndicatorType = (
            componentsStyle?.sliderIndicatorType ?: ComponentsStyle.IndicatorType.dotedAnimation
        )
        AppSettingsHolder.instance.productCellStyleStyle = (
            componentsStyle?.productCellStyle ?: ComponentsStyle.ProductCellStyle()
        )
        AppSettingsHolder.instance.productDetailsImageSize = (
            componentsStyle?.productDetails?.imageSize
                ?: ComponentsStyle.ProductDetailsImageSize.large
        )
        AppSettingsHolder.instance
            .isEmailRequiredForRegistration = (isEmailRequiredForRegistration ?: false)

        AppSettingsHolder.instance.sliderIndicatorType = (
            componentsStyle?.sliderIndicatorType ?: ComponentsStyle.IndicatorType.dotedAnimation
        )
        AppSettingsHolder.instance.productCellStyleStyle = (
            componentsStyle?.productCellStyle ?: ComponentsStyle.ProductCellStyle()
        )
        AppSettingsHolder.instance.productDetailsImageSize = (
            componentsStyle?.productDetails?.imageSize
                ?: ComponentsStyle.ProductDetailsImageSize.large
        )

        AppSettingsHolder.instance.appStoreId = (store)
        // Both fallbacks apply: a missing fonts object or a missing fontFamily gives the same
        // default file name.
        AppSettingsHolder.instance.appFont = (fonts?.fontFamily?.fontType ?: "DINNextLTArabic-Regular.ttf")
        AppSettingsHolder.instance.appColor = ((appColor ?: 0x00000000FFFFFFFF).toInt())
        AppSettingsHolder.instance.isAllowAuthViaMobile = (isAllowAuthViaMobile ?: false)
        // Falls back from appBar.bg to appColor, then to the same constant that stands in for a
        // missing appColor.
        AppSettingsHolder.instance.actionBarColor =
            (appBar?.bg ?: appColor ?: 0x00000000FFFFFFFF).toInt()
        AppSettingsHolder.instance.iconColor =
            (appBar?.iconsColor ?: 0x00000000FFFFFFFF).toInt()
        // Perceived brightness of the app colour; the transparent colour counts as light
        var isLightColor = true
        if (android.R.color.transparent != (appColor ?: 0x00000000FFFFFFFF).toInt()) {
            val colour: Int = (appColor ?: 0x00000000FFFFFFFF).toInt()
            val rgb = intArrayOf(Color.red(colour), Color.green(colour), Color.blue(colour))
            // The weights sum to 1, so a grey with every channel at v gives luminance v. For
            // example, 230 gives 230 and counts as light, while 229 counts as dark.
            val luminance = sqrt(
                rgb[0] * rgb[0] * .241 + rgb[1] * rgb[1] * .691 + rgb[2] * rgb[2] * .068
            ).toInt()
            isLightColor = luminance >= 230
        }
        // Only light colours get a darkened joker colour, because darkenColor is applied to
        // appColor here and nowhere else.
        if (isLightColor) {
            AppSettingsHolder.instance.appJokerColor =
                darkenColor((appColor ?: 0x00000000FFFFFFFF).toInt())
            AppSettingsHolder.instance.textJokerColor =
                darkenColor((appColor ?: 0x00000000FFFFFFFF).toInt())
            // Button background keeps the alpha and scales each RGB channel to 93%
            val colour: Int = (appColor ?: 0x00000000FFFFFFFF).toInt()
            // The mask keeps the alpha byte, and each RGB channel is multiplied by 0.93 and
            // truncated. For example, 200 becomes 186 and 255 becomes 237, so coerceIn never
            // changes a result.
            AppSettingsHolder.instance.btnBackGroundColor = (
                (colour and 0xffffff.inv()) or
                    (((colour shr 16 and 0xff) * 0.93).toInt().coerceIn(0, 255) shl 16) or
                    (((colour shr 8 and 0xff) * 0.93).toInt().coerceIn(0, 255) shl 8) or
                    ((colour and 0xff) * 0.93).toInt().coerceIn(0, 255)
            )
            AppSettingsHolder.instance.isJokerColorSet = true
        } else {
            // For dark colours no joker colour is set, and the button background is appColor
            // unchanged.
            AppSettingsHolder.instance.isJokerColorSet = false
            AppSettingsHolder.instance.btnBackGroundColor = ((appColor ?: 0x00000000FFFFFFFF).toInt())
        }

    }

}
