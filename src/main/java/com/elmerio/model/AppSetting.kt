/*
 * Holds the app-wide settings parsed from JSON with Gson, each property bound to a JSON key by its
 * SerializedName annotation. AppSetting is the root, and its nested classes model the maintenance,
 * guest, auth, rating, quick checkout and service-key sections. Two enums turn fixed JSON strings
 * into constants. The types only carry values; they have no logic or shared state.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin also provides a no-argument constructor. Gson can then
 * build the object that way, and a key missing from the JSON keeps its default here, such as an
 * absent "auth" leaving Auth().
 */
data class AppSetting(
    @SerializedName("maintenance") val maintenance: Maintenance? = Maintenance(),
    @SerializedName("guest") val guest: Guest? = Guest(),
    @SerializedName("auth") val auth: Auth? = Auth(),
    @SerializedName("default_theme") val defaultTheme: Boolean? = null,
    @SerializedName("can_re_order") val canReOrder: Boolean? = null,
    @SerializedName("providers") val providers: ArrayList<String>? = null,
    @SerializedName("services") val services: ServicesModel? = null,
    @SerializedName("is_feedback_enabled") val isFeedbackEnabled: Boolean? = false,
    @SerializedName("is_page_feedback_enabled") val isPageFeedbackEnabled: Boolean? = false,
    @SerializedName("quick_checkout") val quickCheckout: QuickCheckout? = null,
    @SerializedName("rating") val rating: RatingInformation = RatingInformation()

) {
    /**
     * The only nested section typed non-null, and all three flags default to true, so ratings
     * count as enabled unless the JSON turns them off.
     */
    data class RatingInformation(
        @SerializedName("testimonials_enabled") val testimonialsEnabled: Boolean = true,
        @SerializedName("shipping_enabled") val shippingEnabled: Boolean = true,
        @SerializedName("products_enabled") val productsEnabled: Boolean = true
    )

    data class ServicesModel(
        @SerializedName("intercom") val intercom: IntercomModel? = null,
        @SerializedName("google_maps") val googleMaps: GoogleMapsModel? = null,
        @SerializedName("zendesk") val zendesk: ZendeskModel? = null
    )

    data class IntercomModel(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("android_sdk_id") val androidSdkId: String? = null
    )

    data class GoogleMapsModel(
        @SerializedName("apiKey") val apiKey: String? = null
    )

    data class ZendeskModel(
        @SerializedName("id") val id: String? = null,
        @SerializedName("client_id") val clientId: String? = null,
        @SerializedName("zendesk_url") val zendeskUrl: String? = null
    )

    /**
     * All three flags default to true, while Guest's flags default to false.
     */
    data class Auth(
        @SerializedName("email_allowed") val emailAllowed: Boolean? = true,
        @SerializedName("mobile_allowed") val mobileAllowed: Boolean? = true,
        @SerializedName("email_required") val emailRequired: Boolean? = true
    )

    data class Guest(
        @SerializedName("can_directly_publish_comments") val canDirectlyPublishComments: Boolean? = false,
        @SerializedName("can_add_feedback") val canAddFeedback: Boolean? = false,
    )

    /**
     * A status value that matches neither enum name is read by Gson as null, not as the Active
     * default.
     */
    data class Maintenance(
        @SerializedName("status") val status: MaintenanceType? = MaintenanceType.Active,
        @SerializedName("title") val title: String? = "",
        @SerializedName("message") val message: String? = ""
    )

    enum class MaintenanceType {
        /**
         * The JSON strings "active" and "inactive" map to these constants, not the Kotlin names.
         */
        @SerializedName("active") Active,
        @SerializedName("inactive") NotActive
    }

    data class QuickCheckout(
        @SerializedName("status") val status: Boolean? = null,
        @SerializedName("data") val data: Data? = null
    )

    /**
     * enabled, emailRequired and showTerms are read as numbers rather than booleans, unlike
     * QuickCheckout.status.
     */
    data class Data(
        @SerializedName("title") val title: String? = null,
        @SerializedName("sub_title") val subTitle: String? = null,
        @SerializedName("thanks_msg") val thanksMsg: String? = null,
        @SerializedName("button_placeholder") val buttonPlaceholder: String? = null,
        @SerializedName("enabled") val enabled: Long? = null,
        @SerializedName("email_required") val emailRequired: Long? = null,
        @SerializedName("show_terms") val showTerms: Long? = null,
        @SerializedName("customize") val customize: Customize? = null,
        @SerializedName("button_alert_placeholder") val buttonAlertPlaceholder: String? = null
    )

    data class Customize(
        @SerializedName("color") val color: QuickCheckoutTheme? = null
    )

    enum class QuickCheckoutTheme {
        /**
         * The JSON value here is a hex color string, such as "#ffffff" becoming White.
         */
        @SerializedName("#f3f3f3")
        Gray,

        @SerializedName("#ffffff")
        White
    }
}
