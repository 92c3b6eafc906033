/*
 * Holds process-wide app configuration in plain mutable fields. Companion values (the main
 * activity reference, token, currency and app data) are static. Styling and feature flags sit on
 * one shared instance reached through instance. Nothing here synchronizes writes or validates
 * values, so readers see whatever was last assigned, and the defaults below apply until something
 * sets them.
 */
package com.elmerio.model.singleton

import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.model.appArchitecture.ComponentsStyle

class AppSettingsHolder {

    object Holder {
        val instance = AppSettingsHolder()
    }
    companion object {
        /**
         * Stays set to whatever activity was last assigned until something writes null.
         */
        var mainActivitySingleton: MainActivity? = null
        var token : String? = null
        /**
         * The lazy delegate defers touching Holder until first access, and Holder builds its
         * object once, so every caller gets the same AppSettingsHolder.
         */
        val instance: AppSettingsHolder by lazy { Holder.instance }
        var currency: String= "SAR"
        var singletonAppData: AppData = AppData()
    }


    internal var isAllowAuthViaMobile: Boolean = false
    internal var appStoreId: String? = null
    /**
     * The colour fields here start at -1 until assigned.
     */
    internal var appColor = -1
    internal var isMainActivityLife = false
    internal var actionBarColor = -1
    internal var iconColor = -1
    internal var appFont: String = "DINNextLTArabic-Regular.ttf"
    internal var isEmailRequiredForRegistration: Boolean = false
    internal var appJokerColor = -1
    internal var textJokerColor = -1
    internal var btnBackGroundColor = -1
    var baseUrl = "https://store-platform.example/api/v1/"
    internal var deviceId: String? = null
    internal var productDetailsImageSize: ComponentsStyle.ProductDetailsImageSize =
        ComponentsStyle.ProductDetailsImageSize.large
    internal var sliderIndicatorType: ComponentsStyle.IndicatorType =
        ComponentsStyle.IndicatorType.dotedAnimation
    internal var productCellStyleStyle: ComponentsStyle.ProductCellStyle =
        ComponentsStyle.ProductCellStyle()

    internal var isJokerColorSet = false

}
