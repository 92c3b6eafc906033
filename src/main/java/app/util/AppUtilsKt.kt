/*
 * Gathers app-wide helpers: date, price and colour formatting, preference access, Glide image
 * loading, view animation, keyboard and intent helpers, and fragment navigation actions. The
 * product-option helpers form one flow. A selection change edits an option's inputValues,
 * resolveVisibleOptions clears and returns the options that are now hidden, filterVisibleOptions
 * returns those whose conditions now hold, and updateAdapterList applies both to the adapter's
 * list. Many helpers read shared settings from AppSettingsHolder.instance, such as font, colours,
 * base URL and store id. setupWithNavController keeps one NavHostFragment per bottom tab and
 * shares the selected tab's state with its listeners through Ref holders.
 */
@file:JvmName("AppUtilsKt")

package app.util

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.util.SparseArray
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.microsoft.appcenter.analytics.Analytics
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesFragment
import com.elmerio.controller.fragments.sub.brands.BrandsFragment
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.controller.fragments.sub.profile.ProfileFragment
import com.elmerio.model.SelectedOption
import com.elmerio.model.components.HomePageModel
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductOption
import com.elmerio.model.enums.FieldsType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R

import g.injection.ToastStyle
import app.api.AuthApi
import app.auth2.AnalyticsEvents
import app.auth2.ExceptionScopeCallback
import app.auth2.FragmentFunctionCallback
import app.main.handlers.CartStatusObserver
import app.main.handlers.TabSelectionListener
import app.main.handlers.LogoutCallback
import app.main.handlers.UserDataObserver
import app.network.callbacks.ApiCallback
import app.prefs.CartStore
import app.prefs.PrefsWriter
import app.productdetails.callbacks.ResponseForwardObserver
import app.repo.ProductsRequests
import app.repo.CartRequests
import app.repo.ProfileRequests
import app.restaurant.di.CartStatusObserver as RestaurantCartStatusObserver
import app.restaurant.di.UserDataObserver as RestaurantUserDataObserver
import app.ui.BaseActivity

import io.sentry.Sentry

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

/**
 * Top-level mutable value shared by every caller in the process; it starts as null.
 */
var menuItem: MenuItem? = null

/**
 * Builds a new formatter on each call with the English locale, so digits come out Latin whatever
 * the device locale; a fresh instance also avoids sharing a SimpleDateFormat, which is not
 * thread-safe.
 */
fun Date.format(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.ENGLISH).format(this)
}

/**
 * Edits the adapter's backing list in place: removals first, matched by id, then additions,
 * matched by equality. Removal notifies the list index plus one, and insertion notifies the new
 * size. For example, removing the item at index 2 notifies position 3, and appending to a list of
 * 4 items notifies position 5.
 */
fun RecyclerView.Adapter<RecyclerView.ViewHolder>.updateAdapterList(
    itemsShouldRemoveIt: ArrayList<ProductOption>,
    itemsShouldAddIt: ArrayList<ProductOption>,
    items: ArrayList<ProductOption>
) {
    itemsShouldRemoveIt.forEachIndexed { index, productOption ->
        val indexOfItem = items.indexOfFirst { it.id == productOption.id }
        if (indexOfItem >= 0) {
            items.removeAt(indexOfItem)
            notifyItemRemoved(indexOfItem + (1))
        }
    }
    itemsShouldAddIt.forEach {
        // contains uses equals, so an option already in the list, or added twice in
        // itemsShouldAddIt, is inserted only once.
        if (!items.contains(it)) {
            items.add(it)
            notifyItemInserted(items.size)
        }
    }
}

/**
 * Parses the receiver with the shared DateFormatHolder formatter and turns the time since then
 * into a relative phrase from plural resources, using the largest unit whose count is still under
 * its limit. Returns null when parse yields null.
 */
fun String.formatTimeAgo(context: Context, pattern: String = "yyyy-MM-dd HH:mm:ss"): String? {
    val configuration = context.resources.configuration
    configuration.setLocale(Locale("ar", "AR"))
    context.createConfigurationContext(configuration)
    // applyPattern changes the shared formatter, so the pattern is set again on every call before
    // parsing.
    val sdf = DateFormatHolder.dateFormat.apply { applyPattern(pattern) }
    sdf.parse(this)?.let { date ->
        val diff: Long = Date().time - date.time
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff).toInt()
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff).toInt()
        val hours = TimeUnit.MILLISECONDS.toHours(diff).toInt()
        val days = TimeUnit.MILLISECONDS.toDays(diff).toInt()
        // Weeks, months and years come from whole-unit integer division. For example, 400 days
        // gives 57 weeks, 14 months and 1 year, so the years plural is used.
        val weeks = days / 7
        val months = weeks / 4
        val years = months / 12

        return when {
            // Under one minute a fixed literal is returned with no count.
            seconds < 60 -> "منذ لحظات"
            minutes < 60 -> context.resources.getQuantityString(
                R.plurals.minutes, minutes,
                minutes
            ).let{
                String.format(it)
            }
            hours < 24 -> {
                context.resources.getQuantityString(R.plurals.hours, hours, hours).let{
                    String.format(it)
                }
            }
            days < 7 -> {
                context.resources.getQuantityString(R.plurals.days, days, days).let{
                    String.format(it)
                }
            }
            weeks < 4 -> {
                context.resources.getQuantityString(R.plurals.weeks, weeks, weeks).let{
                    String.format(it)
                }
            }
            months < 12 -> {
                context.resources.getQuantityString(R.plurals.month, months, months).let{
                    String.format(it)
                }
            }
            else -> {
                context.resources.getQuantityString(R.plurals.years, years, years).let{
                    String.format(it)
                }
            }
        }
    }
    return null
}

/**
 * Stores the details through PrefsWriter under a key made of a fixed prefix and the product id, so
 * each product has its own entry. details and its id must be non-null, or the !! operators throw.
 */
fun ProductDetailsFragment.updateDataBase(details: ProductDetails?) {
    PrefsWriter().saveObject(
        requireContext(),
        details!!,
        "product_details_api${details.id!!}"
    )
}

/**
 * Returns the conditional options from rawOptions whose condition holds against the current
 * selections in options, and marks them visible. Options without a condition are never returned.
 * The controlling option is the entry in options whose id equals visibilityConditionOption, and
 * each of its selected inputValues is tested with isConditionMet.
 */
fun filterVisibleOptions(
    options: ArrayList<ProductOption>,
    rawOptions: ArrayList<ProductOption>
): ArrayList<ProductOption> {
    val visibleOptions = arrayListOf<ProductOption>()

    rawOptions.forEach { productOption ->
        if (productOption.hasCondition == ProductOption.HasConditionEnum.OnCondition) {
            options.forEach { opt ->
                if (productOption.visibilityConditionOption == opt.id) {
                    // Example with NotEqual and condition value 5: selected values 3 then 5 first
                    // add the option, because 3 differs, and then remove it, because 5 matches.
                    // With Equal, a selected 5 adds it and non-matching values are skipped.
                    for (ifs in opt.inputValues) {
                        val valueId = ifs.id!!
                        val conditionVal = productOption.visibilityConditionValue!!
                        if (isConditionMet(productOption.visibilityConditionType, conditionVal, valueId)) {
                            productOption.isVisibility = true
                            // Each met value adds the option again, so it can appear more than
                            // once in the result; updateAdapterList's contains check keeps one
                            // copy in the list.
                            visibleOptions.add(productOption)
                            // A met condition moves on to the next input value. Any later value
                            // that fails a NotEqual condition removes it again and stops the
                            // loop.
                            continue
                        }
                        if (productOption.visibilityConditionType == ProductOption.ConditionType.NotEqual) {
                            productOption.isVisibility = false
                            // removeAll drops every matching entry, including copies added by
                            // earlier input values.
                            visibleOptions.removeAll { it == productOption }
                            break
                        }
                    }
                }
            }
        }
    }
    return visibleOptions
}

/**
 * Turns each option's current input into request entries keyed by option id. Text, textarea,
 * number and date or time types send inputField. Image sends one entry per uploaded image url, and
 * checkbox sends one entry holding the list of selected value ids. Every other type sends one
 * entry per selected value id. An option with no selected values adds nothing, except a checkbox,
 * which sends an empty list.
 */
fun buildSelectedOptions(items: ArrayList<ProductOption>): ArrayList<SelectedOption> {
    val selectedOptions = arrayListOf<SelectedOption>()

    items.forEach {
        when (it.type) {
            FieldsType.text.name, FieldsType.textarea.name, FieldsType.number.name, FieldsType.date.name, FieldsType.datetime.name, FieldsType.time.name -> {
                selectedOptions.add(
                    SelectedOption(
                        id = it.id!!,
                        value = it.inputField
                    )
                )
            }
            FieldsType.image.name -> {
                it.imagesUrl.forEach { files ->
                    selectedOptions.add(SelectedOption(id = it.id!!, value = files.url!!))
                }
            }
            "checkbox" -> {
                if (it.type == "checkbox") {

                    val selectedValues = ArrayList<Long>()

                    it.inputValues.forEach { value ->
                        selectedValues.add(value.id!!)
                    }
                    selectedOptions.add(
                        SelectedOption(
                            id = it.id!!,
                            value = selectedValues
                        )
                    )
                }
            }
            else -> {
                it.inputValues.forEach { value ->
                    selectedOptions.add(
                        SelectedOption(
                            id = it.id!!,
                            value = value.id!!
                        )
                    )
                }
            }
        }

    }
    return selectedOptions
}

/**
 * Returns the formatted total for the quantity. When a sku list is given and a sku matches the
 * selection, that sku's price is used. Otherwise the total is basePrice plus the price of every
 * selected value of every option.
 */
fun getSkuPrice(
    currency: String,
    items: ArrayList<ProductOption>,
    list: ArrayList<ProductDetails.Sku>?,
    quantity: Int,
    basePrice: Double
): String {


    list?.let {skus ->
        val selectedValuesIds = ArrayList<Long>()

        // Only advance options take part in sku matching, each with its first selected value id,
        // or 0 when nothing is selected.
        items.forEach {
            if (it.advance == true)
                selectedValuesIds.add(it.inputValues.firstOrNull()?.id ?: 0)
        }

        val ressSku =
            skus.firstOrNull {
                it.relatedOptions?.containsAll(selectedValuesIds) == true
            }
        if (ressSku != null) {
            // A matched sku without a price counts as 0.0, giving a zero total rather than the
            // option-based price below.
            return formatPrice(((ressSku.price?.amount ?: 0.0) * quantity), currency)
        }
    }

    // Example: base 10.0, selected values priced 2.0 and 3.0, and quantity 2 give (10 + 2 + 3) × 2
    // = 30.0. Every selected value needs a non-null price and amount.
    var updatedPrice = basePrice
    items.forEach { option ->
        option.inputValues.forEach {

            updatedPrice += it.price!!.amount!!
        }
    }

    return formatPrice(updatedPrice * quantity, currency)
}

/**
 * Writes the currency, a space and the amount rounded to two decimals; the English locale fixes a
 * dot separator and Latin digits. For example, ("X", 12.5) gives "X 12.50".
 */
fun formatPrice(d: Double, currency: String): String {
    return String.format(Locale.ENGLISH, "%s %.2f", currency, d)
}

/**
 * Reads the saved auth token from the app's private preferences file; returns null when none was
 * saved.
 */
fun Context.getToken(): String? {
    return getSharedPreferences("elmerio", Context.MODE_PRIVATE).getString("token", null)
}



/**
 * Reads the value under the key sss from the same preferences file as getToken; returns null when
 * absent.
 */
fun Context.getCookies(): String? {
    return getSharedPreferences("elmerio", Context.MODE_PRIVATE).getString("sss", null)
}


/**
 * apply removes the key from memory at once and writes to disk in the background.
 */
fun Context.removePreference(key: String) {
    getSharedPreferences("elmerio", Context.MODE_PRIVATE).edit().remove(key).apply()
}

/**
 * Returns a new editor on the shared preferences file; changes persist only after the caller runs
 * apply or commit.
 */
fun Context.getPreferencesEditor(): SharedPreferences.Editor {
    return getSharedPreferences("elmerio", Context.MODE_PRIVATE).edit()
}


/**
 * Compares the option's configured condition value with one selected value id: Equal holds when
 * they match, and NotEqual holds when they differ.
 */
fun isConditionMet(condition: ProductOption.ConditionType, optionValue: Long, matchValue: Long) =
    when (condition) {
        ProductOption.ConditionType.Equal -> optionValue == matchValue
        ProductOption.ConditionType.NotEqual -> optionValue != matchValue
    }

// Returns the options that became hidden, after clearing their selections
fun resolveVisibleOptions(options: ArrayList<ProductOption>): ArrayList<ProductOption> {

    // First pass: each conditional option starts hidden and is shown again only if a selected
    // value of its controlling option meets the condition. Options are resolved in list order, and
    // a hidden option has its values cleared. So an option resolved after its controller was
    // cleared sees no values and stays hidden.
    options.forEach { productOption ->
        if (productOption.hasCondition == ProductOption.HasConditionEnum.OnCondition) {
            productOption.isVisibility = false
            options.forEach { opt ->

                if (productOption.visibilityConditionOption == opt.id) {

                    // Each failing value hides the option and clears its selections. A later
                    // matching value shows the option again but does not restore what was cleared.
                    for (value in opt.inputValues) {
                        val conditionVal =
                            productOption.visibilityConditionValue!!
                        if (isConditionMet(productOption.visibilityConditionType, conditionVal, value.id!!)) {
                            productOption.isVisibility = true
                            // The early stop checks the condition type of the option being
                            // resolved.
                            if (productOption.visibilityConditionType == ProductOption.ConditionType.Equal) {
                                break
                            }
                            continue
                        }
                        productOption.isVisibility = false
                        productOption.inputValues.forEach { optVal ->
                            optVal.isSelected = false
                        }
                        productOption.clearAllInputValues()
                    }
                }
            }
            // Covers the case where no controlling option or no selected value was found, so
            // nothing set the option visible.
            if (!productOption.isVisibility) {
                productOption.inputValues.forEach {
                    it.isSelected = false
                }
                productOption.clearAllInputValues()

            }
        }
    }
    val filteredOptions = arrayListOf<ProductOption>()

    // Second pass: collects every option whose isVisibility is false, conditional or not, and
    // clears both its inputValues and values selections before returning it.
    options.forEach {newProductOption ->
        var shouldAdd = false
        if (!newProductOption.isVisibility) {
            newProductOption.inputValues.forEach {
                it.isSelected = false
            }
            newProductOption.values?.forEach {
                it.isSelected = false
            }
            newProductOption.clearAllInputValues()
            shouldAdd = true
        }
        if (shouldAdd)
        filteredOptions.add(newProductOption)

    }
    return filteredOptions
}

/**
 * Guest mode is judged from the in-memory AppSettingsHolder.token, not from the stored preference
 * that getToken reads.
 */
fun Context.isGuestMode(): Boolean {
    return AppSettingsHolder.token == null
}

/**
 * Hidden views use GONE, so they take no layout space.
 */
fun View.isHidden(isHidden: Boolean) {
    visibility = if (isHidden) View.GONE else View.VISIBLE
}

/**
 * The masked size class is compared as a number, so both large and extra-large screens count.
 */
fun Context.isTablet(): Boolean {
    return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * Loads the eclipse GIF resource, with the placeholder shown until it is ready. The application
 * context binds the request to the application rather than to this view's activity lifecycle.
 */
fun ImageView.loadGifByGlide(img: Int? = null) {
    Glide.with(context.applicationContext)
        .asGif()
        .load(R.drawable.eclipse)
        .placeholder(R.drawable.placeholder)
        .centerCrop()
        .into(this)
}

/**
 * Source order is the url, else the default resource, else the placeholder drawable. DATA caching
 * keeps the fetched source data on disk.
 */
fun ImageView.loadImageByGlide(img: String? = null, default: Int? = null) {
    Glide.with(context.applicationContext)
        .load(img ?: default ?:  R.drawable.placeholder)
        .placeholder(R.drawable.placeholder)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(this)
}

/**
 * Loads img with ImageLoadListener(this) attached to the request and no placeholder.
 */
fun ImageView.loadImageByGlideWithListener(img: String? = null, default: Int? = null) {
    Glide.with(context.applicationContext).load(img)
        .listener(ImageLoadListener(this))
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(this)
}

/**
 * Wraps HTML content in a template with a fixed viewport, right-to-left styles, font faces and the
 * app font as body font, inside a div whose class is cssClass.value. content is inserted as-is, so
 * its markup becomes part of the page.
 */
fun WebView.loadPageWithCustomCSS(
    content: String,
    cssClass: ProductDescType = ProductDescType.Base
) {
    var template = """
    <header>
    <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>
    </header>
    <style type='text/css'>
    @import url('https://stackpath.bootstrapcdn.com/font-awesome/4.7.0/css/font-awesome.min.css');
    @font-face
    {
        font-family: 'DINNextLTArabic-Regular.ttf';
        font-weight: normal;
        src: url('fonts/DINNextLTArabic-Regular.ttf');
    }
    @font-face
    {
        font-family: 'Estedad-Medium.ttf';
        font-weight: normal;
        src: url(Estedad-Medium.ttf);
    }
    @font-face
    {
        font-family: 'DubaiW23-Regular.ttf';
        font-weight: normal;
        src: url(DubaiW23-Regular.ttf);
    }
    @font-face
    {
        font-family: 'Gulf-Medium.ttf';
        font-weight: normal;
        src: url(Gulf-Medium.ttf);
    }
    * {
        direction: rtl;
        text-align: right !important;
    }
    img {
        max-width:100%;
        width:100%;
    }
    p {
    }
    table {
        width: 100% !important
    }
    .product-desc p.ql-align-right,
    .product-detials__desc p.ql-align-right,
    .product-desc p.ql-align-justify,
    .product-detials__desc p.ql-align-justify,
    .product-desc p.ql-align-left,
    .product-detials__desc p.ql-align-left {
        text-align: right !important;
        word-break: break-word;

    }
    .product-desc > ul,
    .product-detials__desc > ul,
    .product-desc ol,
    .product-detials__desc ol {
        display: block;
        width: 100%;
        height: auto;
        list-style: none;
        margin: 0;
        padding: 0;
    }
    .product-desc > ul li,
    .product-detials__desc > ul li,
    .product-desc ol li,
    .product-detials__desc ol li {
        display: block;
        position: relative;
        min-height: 30px;
        padding-right: 18px;
        margin-bottom: 5px;
        line-height: 1.6;
        word-break: break-word;
    }
    .product-desc > ul li:before,
    .product-detials__desc > ul li:before,
    .product-desc ol li:before,
    .product-detials__desc ol li:before {
        content: "\f111";
        font-family: FontAwesome;
        font-size: 5px;
        position: absolute;
        top: 12px;
        right: 0;
    }
    .product-desc > ol,
    .product-detials__desc > ol {
        counter-reset: ol-list-counter;
    }
    .product-desc > ol li,
    .product-detials__desc > ol li {
        counter-increment: ol-list-counter;
    }
    p {
        font-size: 15px !important;
        display: block;
        text-align: right !important;
        margin: 0 0 5px 0;
    }
    body {
        font-family: '${AppSettingsHolder.instance.appFont}';
        font-weight: normal;
        font-size: 16;
    }
    .product-desc {
    overflow: auto;
    }
    .product-desc a, .product-desc p {
      word-break: break-word;
    }

    .product-desc.rating-review * {
      text-align: center !important;
    }
    </style>
    <div class="${cssClass.value}"> $content </div>
    """

    // The asset base URL lets relative font urls in the template resolve from the app's assets.
    loadDataWithBaseURL("file:///android_asset/", template, "text/html", "UTF-8", null);
}

/**
 * Sends the logout call only when a token is saved and the store id is set; otherwise it does
 * nothing. The request uses a Retrofit client built just for this call, with 60-second connect and
 * read timeouts. enqueue returns at once, and the result reaches LogoutCallback, which holds the
 * token and activity, through ApiCallback.
 */
fun BaseActivity.logoutUser() {
    val token = getToken()
    if (token != null) {
        val storeUsername = AppSettingsHolder.instance.appStoreId
        if (storeUsername != null) {
            val callback = LogoutCallback(token, this)
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS)
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS)
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(AppSettingsHolder.instance.baseUrl)
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
            retrofitBuilder.client(clientBuilder.build())
            retrofitBuilder.build().create(AuthApi::class.java)
                .logout(storeUsername, "Bearer $token")
                .enqueue(ApiCallback(callback))
        }
    }
}


/**
 * Each navigation helper finds the NavController hosting this fragment and runs one action id with
 * the bundle and no options; navigate throws when the current graph has no such action.
 */
fun ProfileFragment.navigateProfileFragmentToUpdateUserInfoFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_profileFragment_to_updateUserInfoFragment,bundle,null)
}
fun BaseFragment.navigateToAllCommentsFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_global_allCommentsFragment,bundle,null)

}

fun BaseFragment.navigateToBrandDetailsFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_global_brandDetailsFragment , bundle,null)

}

/**
 * Builds the bundle here from a fixed title string, the permission flag and the branch, which may
 * be null.
 */
fun RestaurantBranchesFragment.actionRestaurantBranchesFragmentToAddNewAddressFragment(isHavePermissions: Boolean, branch: String?) {
    val navController = NavHostFragment.findNavController(this)
    val bundle = Bundle().apply {
        putString("the_title", getString(R.string.add_location))
        putBoolean("isHavePermissions", isHavePermissions)
        putString("branch", branch)
    }
    navController.navigate(R.id.action_restaurantBranchesFragment_to_addNewAddressFragment, bundle, null)
}

fun BrandsFragment.navigateToBrandDetailsFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_global_brandDetailsFragment , bundle,null)
}

/**
 * Animates layoutParams.height from its current value to the target over 200 ms, and
 * HeightUpdateListener applies each animated value to this view.
 */
fun View.animateHeight(collapsedHeight: Int = 0, expand: Boolean = false) {
    // Measuring at the parent's exact width with unbounded height yields the full content height
    // that is used when expanding.
    this.measure(
        View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    // When expanding, the target is the measured content height. Otherwise the target is the given
    // height, starting from the current layout height. This needs the parent to be a View, or the
    // cast throws.
    val targetHeight = if (expand) measuredHeight else collapsedHeight
    val animator = ValueAnimator.ofInt(layoutParams.height, targetHeight)
        .setDuration(200).apply {
            addUpdateListener(HeightUpdateListener(this@animateHeight))
        }

    AnimatorSet().apply {
        interpolator = AccelerateDecelerateInterpolator()
        play(animator)
        start()
    }
}

fun BaseFragment.navigateToProductsCategoryFragment(bundle: Bundle) {

    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_global_productsCategoryFragment, bundle, null)
}

/**
 * Chooses the action by the current graph: shopping_feed and categories each have their own brands
 * action, and any other graph ignores the call.
 */
fun BaseFragment.navigateToBrandsFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.run {
        when(this.graph.id){
            R.id.shopping_feed -> {
                navigate(R.id.action_global_brandsFragment, bundle, null)
            }
            R.id.categories -> {
                navigate(R.id.action_global_brandsFragment2, bundle, null)
            }
            else -> {
            }
        }

    }

}

/**
 * Animates layoutParams.width from its current value to initialWidth over 200 ms, with
 * WidthUpdateListener applying each value.
 */
fun View.animateWidth(initialWidth: Int) {
    val animator = ValueAnimator.ofInt(layoutParams.width, initialWidth)
        .setDuration(200).apply {
            addUpdateListener(WidthUpdateListener(this@animateWidth))
        }

    AnimatorSet().apply {
        interpolator = AccelerateDecelerateInterpolator()
        play(animator)
        start()
    }
}

/**
 * Inside the menuFragment graph the local orders-list action is used; every other graph uses the
 * global action.
 */
fun BaseFragment.navigateToOrderDetailsFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    val graph = navController.graph
    navController.navigate(
        when (graph.id) {
            R.id.menuFragment -> R.id.action_ordersListFragment_to_orderDetailsFragment
            else -> R.id.action_global_orderDetailsFragment
        }, bundle, null
    )
}



/**
 * The span covers only the appended text: with text "ab", appending "cd" colours positions 2 to 4.
 * The text must be Spannable after the append, or the cast throws.
 */
fun TextView.appendColoredText(text: String, color: Int) {
    val start = this.text.length
    append(text)
    val end = this.text.length
    (this.text as Spannable).setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        0
    )
}




fun BaseFragment.navigateToPageInfoFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_global_pageInfoFragment, bundle, null)
}



fun getButtonBackgroundColor(): Int {
    return AppSettingsHolder.instance.btnBackGroundColor
}


/**
 * Logs a view_item analytics event with whichever of sku, name, price and currency are present.
 * Then opens product details with the name, or an empty string when null, the id, which must be
 * non-null, and the product serialized to JSON.
 */
fun BaseFragment.navigateToProductDetailsFragment(product: Product) {
    val event = AnalyticsEvents.analytics
    val bundle = Bundle()
    product.sku?.let {
        product.sku?.let {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, it)
        }
    }
    product.name?.let {
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, it)
    }
    product.regularPrice?.amount?.let {
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble())
    }
    product.regularPrice?.currency?.let {
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, it)
    }
    event.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)

    NavHostFragment.findNavController(this)
        .navigate(
            R.id.action_global_productDetailsFragment,
            ProductDetailsFragment.newArguments(
                product.name ?: "", product.id!!,
                product.convertToJSONString()
            ),
            null
        )
}

/**
 * T is not reified, so the cast is unchecked here and yields null only for a null receiver; a
 * wrong type fails later, where the result is used as T.
 */
fun <T> Any?.castOrNull(): T? {
    return this as? T
}



/**
 * Asks the server about the saved cart, and RestaurantCartStatusObserver handles the answer while
 * this activity's lifecycle allows.
 */
fun BaseActivity.checkCartStatus(){

    val previousCart = CartStore.getInstance().loadCart(this)
    // Despite the names, the first value is the code and the second is the cart id, and
    // makeRequestLiveData receives them in that order.
    val (id, status) = when {
        // No saved cart, or one whose id is 0, sends code 2 with id 0. Any other saved cart sends
        // code 1 with its id.
        previousCart == null || previousCart.cartId == 0L -> 2 to 0L
        else -> 1 to previousCart.cartId
    }

    CartRequests().makeRequestLiveData(id, status)
        .observe(this, RestaurantCartStatusObserver(this,id))
}


/**
 * With no saved cart and no id, sends code 2 with id 0. Otherwise sends code 1 with the given id,
 * else the saved cart id, else 0. For example, saved cart 15 and no id sends code 1 with 15.
 * checkDefaultAddress is true only when an id is passed, and the observer gets the id, cartStatus
 * and code.
 */
fun MainActivity.checkCartStatus(id: Any? = null, cartStatus: String? = null) {

    val previousCart = CartStore.getInstance().loadCart(this)
    val (code, currentId) = when {
        previousCart == null && id==null-> 2 to 0L
        else -> {
            val oldId = when {
                id!=null-> id
                previousCart != null -> previousCart.cartId
                else -> null
            } ?: 0
            1 to oldId
        }
    }

    CartRequests().makeRequestLiveData(code, currentId, checkDefaultAddress = id != null)
        .observe(this, CartStatusObserver(this, id, cartStatus,code))

}

fun BaseFragment.navigateToRatingFragment(bundle: Bundle) {
    val navController = NavHostFragment.findNavController(this)
    navController.navigate(R.id.action_global_ratingFragment, bundle, null)
}

/**
 * Bundle keys are store_category, the_title and has_third_level; the two strings may be null.
 */
fun BaseFragment.navigateToSubCategoriesFragment(storeCategory: String?, title: String?, hasThirdLevel: Boolean) {
    val navController = NavHostFragment.findNavController(this)
    val bundle = Bundle().apply {
        putString("store_category", storeCategory)
        putString("the_title", title)
        putBoolean("has_third_level", hasThirdLevel)
    }
    navController.navigate(R.id.action_global_subCategoriesFragment, bundle, null)
}


fun Context.compatColor(colorResId: Int): Int {
    return ContextCompat.getColor(this, colorResId)
}

fun View.compatColor(colorResId: Int): Int {
    return this.context.compatColor(colorResId)
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. A chain that
 * ends in a plain Context, as from the application context, gives null.
 */
fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}

/**
 * Opens the url with any app that handles ACTION_VIEW. If starting fails, for example when no app
 * handles it, a try-again toast is shown.
 */
fun Activity.openExternalUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    try {
        this.startActivity(intent)
    } catch (exception: Exception) {
        showCustomToast(this.getString(R.string.try_again), ToastStyle.ToastType.DANGER)
        exception.printStackTrace()
    }
}
/**
 * Same as the Activity version, but a failure is only printed, with no toast.
 */
fun Context.openExternalUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    try {
        this.startActivity(intent)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}

/**
 * Does nothing when no view has focus, because hiding needs the focused view's window token.
 */
fun Activity.forceHideKeyboard() {
    try {
        currentFocus?.let {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}

/**
 * Asks the input method manager to toggle the soft keyboard with the forced-show flag; failures
 * are only printed.
 */
fun Context.forceShowKeyboard() {
    try {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
            toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}

/**
 * The whole string must match the platform email pattern, so surrounding spaces or an empty string
 * fail.
 */
fun String.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun Context.showCustomToast(message: String, type: ToastStyle.ToastType) {
    ToastStyle.showCustomToast(this, message, type)
}

/**
 * Builds, but does not show, the dialog builder with the app font, dialog theme, title, message
 * and cancel flag. Returns null when no app font is set, so no builder is made.
 */
fun Activity.showAlert(
    title: String,
    message: String,
    isCancelable: Boolean = false
): o0.a.a.a.b? {
    val appFont = AppSettingsHolder.instance.appFont
    if (appFont != null) {
        // The font is loaded from assets/fonts by the configured name, and createFromAsset throws
        // when that file is missing.
        val tf: Typeface =
            Typeface.create(
                Typeface.createFromAsset(
                    assets,
                    "fonts/${appFont}"
                ), Typeface.NORMAL
            )

        val builder =
            o0.a.a.a.b(this).apply {
                o = tf
                f = R.style.GenericDialogTheme
                a = title
                c = Color.BLACK
                g = 16f
                b = message
                d = Color.BLACK
                h = 16f
                e = 0
                i = isCancelable
            }
        return builder
    }
    return null
}

/**
 * Keeps the alpha byte and scales each colour channel to 65%, truncating. For example, 0xFF8040C0
 * has channels 128, 64 and 192, which become 83, 41 and 124.
 */
fun darkenColor(color: Int): Int {
    val r = (color shr 16 and 0xFF).times(0.65).toInt().coerceIn(0, 255)
    val g = (color shr 8 and 0xFF).times(0.65).toInt().coerceIn(0, 255)
    val b = (color and 0xFF).times(0.65).toInt().coerceIn(0, 255)
    return color and 0xFF000000.toInt() or (r shl 16) or (g shl 8) or b
}

fun lightenColor(color: Int): Int {
    // Example: a channel of 100 becomes 100 + 155 × 0.65 = 200.75, truncated to 200.
    val r = (color shr 16 and 0xFF).let { it + (255 - it) * 0.65 }.toInt().coerceIn(0, 255)
    val g = (color shr 8 and 0xFF).let { it + (255 - it) * 0.65 }.toInt().coerceIn(0, 255)
    val b = (color and 0xFF).let { it + (255 - it) * 0.65 }.toInt().coerceIn(0, 255)
    // The counterpart of darkenColor: keeps the alpha byte and moves each colour channel 65% of
    // the way towards white.
    return color and 0xFF000000.toInt() or (r shl 16) or (g shl 8) or b
}

/**
 * Replaces any earlier click listener on this view with a DebouncedClickListener that wraps
 * onClick.
 */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(onClick))
}

/**
 * Ratings 1 to 4 map to their own titles; any other value, including 0, negatives and values above
 * 5, maps to the rating-5 title.
 */
fun getRatingTitleResource(originalRate: Int): Int {
    val rate = originalRate
    return when (rate) {
        1 -> R.string.title_rate_1
        2 -> R.string.title_rate_2
        3 -> R.string.title_rate_3
        4 -> R.string.title_rate_4
        else -> R.string.title_rate_5
    }
}

/**
 * Checking adds the value to the option at position, and unchecking removes every value with that
 * id. The adapter list is then updated from both visibility passes.
 */
fun RecyclerView.Adapter<RecyclerView.ViewHolder>.findConditionOnMultipleOptionItem(
    position: Int, isChecked: Boolean, theOptionValue: ProductOption.OptionValue, items: ArrayList<ProductOption>, itemsFromServer: ArrayList<ProductOption>
) {

    if (isChecked) {
        items[position].inputValues.add(theOptionValue)
    } else {
        items[position].inputValues.removeAll { optionValue ->
            optionValue.id == theOptionValue.id
        }
    }

    // Arguments are evaluated left to right, so resolveVisibleOptions clears hidden options'
    // selections before filterVisibleOptions reads selections to decide what becomes visible.
    updateAdapterList(
        resolveVisibleOptions(items), filterVisibleOptions(items, itemsFromServer), items
    )
}

/**
 * Single choice: the option's selections are cleared and replaced by newItem, followed by the same
 * visibility update as the multiple-choice case.
 */
fun RecyclerView.Adapter<RecyclerView.ViewHolder>.findConditionOnOneOptionItem(
    newItem: ProductOption.OptionValue,
    position: Int,
    items: ArrayList<ProductOption>,
    itemsFromServer: ArrayList<ProductOption>
) {
    items[position].clearAllInputValues()
    items[position].inputValues.add(newItem)

    updateAdapterList(
        resolveVisibleOptions(items),
        filterVisibleOptions(items,itemsFromServer),
        items
    )
}

/**
 * Does nothing when no app font is set. The font comes from assets/fonts, and the style argument
 * goes to setTypeface, which can synthesize bold or italic the font lacks.
 */
fun EditText.setAutomateTypefaceForEditText(typeface: Int = Typeface.NORMAL) {
    AppSettingsHolder.instance.appFont?.let {
        setTypeface(
            Typeface.create(Typeface.createFromAsset(context.assets, "fonts/${it}"), Typeface.NORMAL),
            typeface
        )
    }

}

fun getPrimaryColor(): Int {
    return AppSettingsHolder.instance.appColor
}

/**
 * Gives each bottom navigation tab its own NavHostFragment (one per graph in navGraphIds, tagged
 * "bottomNavigation#index") and shows the one of the selected tab, the start tab that Back at another
 * tab's root returns to. A tab's menu item id must be the id of its graph. The LiveData carries the
 * NavController of the selected tab.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    // Maps graph id to fragment tag. A tab's menu item id is its graph id, so the listeners look
    // up tags directly by item id.
    val graphIdToTag = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val navHostFragment = findOrAddNavHostFragment(fragmentManager, tag, navGraphId, containerId)
        val graphId = navHostFragment.navController.graph.id
        // firstGraphId starts as the first graph and is replaced by the selected item's graph when
        // one matches. With graphs A, B and C and B selected, B becomes the start tab.
        if (index == 0 || selectedItemId == graphId) firstGraphId = graphId
        graphIdToTag.put(graphId, tag)
        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            // The selected host is attached and made primary so that it receives Back. commitNow
            // applies each transaction before the next graph is handled.
            fragmentManager.beginTransaction().attach(navHostFragment).setPrimaryNavigationFragment(navHostFragment).commitNow()
        } else {
            fragmentManager.beginTransaction().detach(navHostFragment).commitNow()
        }
    }

    val firstTag = graphIdToTag[firstGraphId]
    // Ref holders let TabSelectionListener and the back stack listener below share and update the
    // selected tag and the on-start-tab flag.
    val selectedTag = Ref.ObjectRef<String?>().apply { element = graphIdToTag[selectedItemId] }
    val onFirstTab = Ref.BooleanRef().apply { element = selectedTag.element == firstTag }
    @Suppress("UNCHECKED_CAST")
    setOnNavigationItemSelectedListener(
        TabSelectionListener(this, fragmentManager, graphIdToTag, selectedTag, firstTag, onFirstTab, selectedNavController as MutableLiveData<Any>)
    )
    // Back past another tab's root pops the entry that switched to it, which shows the start tab again.
    fragmentManager.addOnBackStackChangedListener {
        // Selects the start tab when the current tab is another one and no back stack entry
        // carries the start tab's tag.
        if (!onFirstTab.element && (0 until fragmentManager.backStackEntryCount).none { fragmentManager.getBackStackEntryAt(it).name == firstTag })
            selectedItemId = firstGraphId
    }

    // Reselecting a tab pops its back stack to the start destination.
    setOnNavigationItemReselectedListener { item ->
        val tag = graphIdToTag[item.itemId] ?: return@setOnNavigationItemReselectedListener
        // The cast relies on the tagged host existing; every tag in graphIdToTag was added in the
        // first loop.
        val navController = (fragmentManager.findFragmentByTag(tag) as NavHostFragment).navController
        navController.popBackStack(navController.graph.startDestination, false)
    }

    // A deep link opens the tab whose graph handles it.
    for (index in 0 until graphIdToTag.size()) {
        val navHostFragment = fragmentManager.findFragmentByTag(graphIdToTag.valueAt(index)) as NavHostFragment
        // Every host is offered the intent, so when several graphs handle it, the last one in
        // index order decides the tab.
        if (navHostFragment.navController.handleDeepLink(intent) && selectedItemId != graphIdToTag.keyAt(index)) {
            selectedItemId = graphIdToTag.keyAt(index)
        }
    }

    // When no tab matched the selected item, the start tab is selected, which runs the
    // item-selected listener set above.
    if (selectedNavController.value == null && firstGraphId != 0 && graphIdToTag.size() > 0) {
        selectedItemId = firstGraphId
    }
    return selectedNavController
}

fun findOrAddNavHostFragment(
    fragmentManager: FragmentManager,
    tag: String,
    graphResId: Int,
    containerId: Int
): NavHostFragment {
    // Try to find existing instance of navHostFragment
    return fragmentManager.findFragmentByTag(tag) as NavHostFragment?
    // If none exists we create a new NavHostFragment
        ?: NavHostFragment.create(graphResId).also {
            // commitNow adds the new host synchronously, so it is in the fragment manager as soon
            // as this returns.
            fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
        }
}

/**
 * Parameter names do not match the corners they set. For English: topLeft goes to top-left,
 * bottomLeft to top-right, topRight to bottom-left and bottomRight to bottom-right. For other
 * languages: bottomLeft goes to top-left, topLeft to top-right, bottomRight to bottom-left and
 * topRight to bottom-right.
 */
fun ShapeableImageView.setRoundedCorners(bottomLeft: Float,topLeft :Float, bottomRight : Float, topRight :Float ){

    val locale: Locale = Locale.getDefault()
    if (locale.language =="en"){
        this.shapeAppearanceModel = this.shapeAppearanceModel.toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, topLeft)
            .setTopRightCorner(CornerFamily.ROUNDED, bottomLeft)
            .setBottomLeftCorner(CornerFamily.ROUNDED, topRight)
            .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight)
            .build()
    }else{
        this.shapeAppearanceModel = this.shapeAppearanceModel.toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, bottomLeft)
            .setTopRightCorner(CornerFamily.ROUNDED, topLeft)
            .setBottomLeftCorner(CornerFamily.ROUNDED, bottomRight)
            .setBottomRightCorner(CornerFamily.ROUNDED, topRight)
            .build()
    }

}

// Corner radii in GradientDrawable order; English mirrors left and right
fun getCornerRadii(
    topLeft: Float = 0f,
    topRight: Float = 0f,
    bottomRight: Float = 0f,
    bottomLeft: Float = 0f
): FloatArray {
    // Each corner takes two equal x and y entries in the order top-left, top-right, bottom-right,
    // bottom-left. In English, topLeft 4 and topRight 0 start the array with 0, 0, 4, 4, which
    // puts the topLeft radius on the top-right corner.
    val locale: Locale = Locale.getDefault()
    return if (locale.language == "en") {
        floatArrayOf(topRight, topRight, topLeft, topLeft, bottomLeft, bottomLeft, bottomRight, bottomRight)
    } else {
        floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }
}

fun getAutomateColor(): Int {
    // The joker colour takes the place of the app colour whenever it is set.
    return if (AppSettingsHolder.instance.isJokerColorSet) {
        AppSettingsHolder.instance.appJokerColor
    } else {
        AppSettingsHolder.instance.appColor
    }
}

fun TextView.setAutomateTextColor() {
    // Uses the joker text colour when a joker colour is set; otherwise uses white.
    if (AppSettingsHolder.instance.isJokerColorSet) {
        setTextColor(AppSettingsHolder.instance.textJokerColor)
    } else {
        setTextColor(Color.WHITE)
    }
}

fun TextView.setAutomateTypeface(typeface: Int = Typeface.NORMAL) {
    // Same as the EditText version: nothing happens without an app font, and the style may be
    // synthesized.
    AppSettingsHolder.instance.appFont?.let {
        setTypeface(
            Typeface.create(Typeface.createFromAsset(context.assets, "fonts/${it}"), Typeface.NORMAL),
            typeface
        )
    }

}
/**
 * month is zero-based as Calendar expects, so 0 is the first month. Only the date fields are
 * replaced, and the time of day stays at the current time.
 */
fun formatCalendarDate(
    year: Int, month: Int, dayOfMonth: Int, format: String = "yyyy-MM-dd"
): String {
    val calendar = Calendar.getInstance()
    calendar.set(year, month, dayOfMonth)
    val sdf = SimpleDateFormat(format, Locale.ENGLISH)
    return sdf.format(calendar.time)
}

fun createIconDrawable(context: Context, icon: Int, size: Long, radiusDp: Float): Drawable {

    // Passes the size truncated to Int, the radius and the icon font asset name to
    // IconFontDrawable.
    return IconFontDrawable(context, icon, size.toInt(), radiusDp, "sallaicons.ttf")
}



/**
 * applyDimension converts size from the DimensionUnit.DP unit to pixels with this display's
 * metrics. The Int version truncates toward zero, so 1.5 becomes 1.
 */
fun View.getSizeInDP(size: Float) =
    TypedValue.applyDimension(DimensionUnit.DP.value, size, context.resources.displayMetrics).toInt()

fun View.getSizeInDPAsFloat(size: Float) =
    TypedValue.applyDimension(DimensionUnit.DP.value, size, context.resources.displayMetrics)

fun View.getSizeInPX(size: Float) =
    TypedValue.applyDimension(DimensionUnit.PX.value, size, context.resources.displayMetrics).toInt()

/**
 * Adds factor times color to color, truncates, and caps the result at 255. For example, 100 with
 * factor 0.2 gives 120, and 200 with factor 0.5 gives 300, which is capped to 255.
 */
fun adjustAlpha(color: Int, factor: Double): Int {
    val alpha = (color * factor + color).toInt()
    return (if (alpha > 255) 255 else alpha)
}

fun ProductDetailsFragment.sendRequests(
    productId: Int,
    quantity: Long = 0L,
    commentText: String = "",
    code: String = "",
    mobile: String = "",
    email: String = ""
) {

    // Sends productId as requestType and quantity as variantId. The result is observed on the view
    // lifecycle, so updates stop once the fragment's view is destroyed.
    ProductsRequests().buildRequest(
        requestType = productId,
        variantId = quantity,
        commentText = commentText,
        code = code,
        mobile = mobile,
        email = email
    ).observe(viewLifecycleOwner, ResponseForwardObserver(this))


}
/**
 * Builds a string from one Unicode code point. A code point above the basic plane gives two UTF-16
 * chars, and an invalid one makes toChars throw.
 */
fun Int.codePointToString(): String = String(Character.toChars(this))

fun MainActivity.fetchUserProfile() {
    // Fetches the profile only when a non-empty token is saved, and UserDataObserver receives the
    // result while this activity is at least started.
    if (!getToken().isNullOrEmpty()) {
        ProfileRequests().fetchProfile(1)
            .observe(this, UserDataObserver(this))
    }
}

fun MainRestaurantActivity.fetchUserProfile() {
    // Same as the main activity version, but the result goes to the restaurant UserDataObserver.
    if (!getToken().isNullOrEmpty()) {
        ProfileRequests().fetchProfile(1)
            .observe(this, RestaurantUserDataObserver(this))
    }
}

fun Context.setLog(event: String, properties: Map<String, String>? = null) {
    // Sends the event name and optional properties to App Center Analytics.
    Analytics.trackEvent(event, properties)
}

fun dispatchFragmentFunction(c: FragmentFunctionCallback, t: FragmentFunctionType,message: Any?= null){
    c.onFunctionCall(t,message)
}

/**
 * The extension and the top-level function would compile to the same static JVM signature, so this
 * one needs its own JVM name.
 */
@JvmName("dispatchFragmentFunctionOn")
fun FragmentFunctionCallback.dispatchFragmentFunction(t: FragmentFunctionType, message: Any? = null) =
    dispatchFragmentFunction(this, t, message)

/**
 * Serializes with a new default Gson, so Gson's default rules apply, such as leaving out null
 * fields.
 */
fun Any.convertToJSONString(): String {
    val obj = this
    return Gson().toJson(obj).toString()
}

fun parseHomePageModels(data: ArrayList<JsonObject>): ArrayList<HomePageModel> {
    val list = arrayListOf<HomePageModel>()
    val gson = Gson()
    // Each object is parsed on its own. One with a syntax error is reported to Sentry and skipped,
    // so the result can be shorter than data, while other exceptions propagate.
    data.forEach {
        try {
            list.add(
                gson.fromJson(
                    it.toString(),
                    HomePageModel::class.java
                )
            )
        } catch (e: JsonSyntaxException) {
            Sentry.withScope(ExceptionScopeCallback(e))
        }
    }

    return list
}
