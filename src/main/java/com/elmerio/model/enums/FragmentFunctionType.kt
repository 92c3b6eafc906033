/*
 * Enumerates named actions as plain constants with no payload. Nothing here maps a constant to the
 * code that handles it, so any arguments must travel separately.
 */
package com.elmerio.model.enums

enum class FragmentFunctionType {
    OpenAuthActivity,
    UserFinishPayment,
    SetTitle,
    SetLogo,
    SetUpActionBar,
    Finish,
    ShowElmerioSuccessToast,
    ShowElmerioFailedToast,
    UpdateBadgeCounter,
    UpdateProfile,
    OpenExternalURL,
    ShowAd,
    HideAd,
    TEL,
    ShowLoader,
    HideLoader,
    CartAssign,
    CheckCartStatus,
    NavigateToCartFragment,
    OpenCheckoutSheet,
    LogoutCallBack,
    BindRatingHelpers
}
