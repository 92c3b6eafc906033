/*
 * Turns an integer request type plus optional arguments into calls on a CartApi service and
 * exposes each call as a LiveData stream of Resource values. makeRequest runs on the IO dispatcher
 * and emits LOADING, then the result of handleRequest when there is one, then DONE. handleRequest
 * picks one service call by request type, builds a map body or multipart form where the call needs
 * one, and passes the response or any exception to the inherited responseHandler.
 * makeRequestLiveData and addToCart map the argument names the screens use onto makeRequest's
 * parameters.
 */
package app.repo

import androidx.lifecycle.liveData
import app.api.CartApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import com.elmerio.model.SelectedOption
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Date

/**
This Repo will Handle Requests Related To Cart
  1 - addCartItem
  2 - getCart
  3 - updateCartItemQuantity
  4 - clearCart
  5 - updateCartItemOptions
  6 - getCartItemOptions
  7 - uploadImageForCartItem
  8 - updateNoteAndOptions
  9 - uploadImageForOption
  10 - getCartSummary
  11 - applyCoupon
  12 - removeCoupon
  13 - deleteCartItem
 */

class CartRequests : ServiceProvider<CartApi>(CartApi::class.java) {

    /**
     * Each request type reads only some of these arguments and the rest keep their defaults.
     * cartId reaches handleRequest as channelName and is the first argument of every service call
     * except type 2. JvmOverloads gives Java callers overloads for the defaults.
     */
    @JvmOverloads
    fun makeRequest(
        requestType: Int,
        cartId: Any,
        optionId: Long = 0L,
        quantity: Int = 0,
        cartItemId: Long = 0,
        note: String = "",
        imageName: String = "",
        imageFile: File? = null,
        options: ArrayList<SelectedOption>? = null,
        boolean: Boolean = false,
        coupon: String = "",
        secondBoolean:Boolean=false,
    ) = liveData<Resource<*>>(
        Dispatchers.IO
    ) {
        // Every Resource carries requestType as reqId, so one observer can tell several requests
        // apart.
        emit(Resource(status = ResourceStatus.LOADING, data = null, reqId = requestType))

        // An unknown request type gives null, so observers then see only LOADING and DONE.
        handleRequest(
            requestType,
            cartId,
            optionId,
            quantity,
            cartItemId,
            note,
            imageName,
            imageFile,
            options,
            boolean,
            coupon,
            secondBoolean
        )?.let { emit(it) }

        // DONE follows errors too, because handleRequest catches exceptions and returns
        // handleError's result instead of throwing.
        emit(Resource(status = ResourceStatus.DONE, data = null, reqId = requestType))
    }

    /**
     * Returns null for any request type outside 1 to 13. The try covers both building the bodies
     * and the service call, so a failure in either goes to handleError under the same requestType.
     */
    suspend fun handleRequest(
        requestType: Int,
        channelName: Any,
        optionId: Long,
        quantity: Int,
        cartItemId: Long,
        note: String,
        imageName: String?,
        imageFile: File?,
        options: ArrayList<SelectedOption>?,
        bool: Boolean,
        coupon: String,
        secondBoolean: Boolean
    ) = try {
        // Each branch yields the service response, and ?.let hands only a non-null one to success.
        when (requestType) {

            /**
             * 1 - addCartItem
             */
            1 -> service.cartStatus(channelName, bool, secondBoolean)

            /**
             * 2 - getCart
             */
            2 -> service.generateCart(

            )

            /**
             * 3 - updateCartItemQuantity
             */
            3 -> {
                // Type 3 sends a map holding only the quantity, addressed by optionId rather than
                // cartItemId.
                val params = hashMapOf<String, Any>(
                    "quantity" to quantity,
                )
                service.quickAddItemToCart(
                    channelName,
                    optionId,
                    params
                )
            }

            /**
             * 4 - clearCart
             */
            4 -> service.getCart(
                channelName,
            )

            /**
             * 5 - updateCartItemOptions
             */
            5 -> {
                // Types 5 and 8 build the same body; type 5 addresses it by cartItemId and type 8
                // by optionId.
                val params = buildCartParams(quantity, note, options)
                service.updateCartItem(channelName, cartItemId, params)
            }

            /**
             * 6 - getCartItemOptions
             */
            6 -> service.cartItemSkus(
                channelName,
                cartItemId
            )

            /**
             * 7 - uploadImageForCartItem
             */
            7 -> {
                // Only the form's parts are passed, not the built body.
                val requestBody = buildCartItemForm(imageFile, imageName, cartItemId)
                service.uploadCartImage(channelName, requestBody.parts)
            }

            /**
             * 8 - updateNoteAndOptions
             */
            8 -> {
                val params = buildCartParams(quantity, note, options)
                service.addItemToCart(channelName, optionId, params)
            }

            /**
             * 9 - uploadImageForOption
             */
            9 -> {
                // The cartItemId argument fills the form's option_id field, so callers of type 9
                // pass the option id as cartItemId.
                val requestBody = buildOptionForm(imageFile, imageName, cartItemId)
                service.uploadCartOptionImage(channelName, requestBody.parts)
            }

            /**
             * 10 - getCartSummary
             */
            10 -> service.assignCart(
                channelName,
            )

            /**
             * 11 - applyCoupon
             */
            11 -> {
                // The coupon is sent as given, even when it is the empty default.
                val params = hashMapOf(
                    "coupon" to coupon
                )
                service.applyCoupon(channelName,params)
            }

            /**
             * 12 - removeCoupon
             */
            12 -> service.removeCoupon(
                channelName,
            )

            /**
             * 13 - deleteCartItem
             */
            13 -> service.deleteCartItem(
                channelName,
                cartItemId,
            )

            else -> null
        }?.let { responseHandler.success(it, requestType) }
    } catch (e: Exception) {
        responseHandler.handleError(e, requestType)
    }

    /**
     * The map always has quantity and options keys, and it has notes only when a note was given.
     * Example: quantity 2, note "" and options null give {quantity=2, options=[]}.
     */
    private fun buildCartParams(
        quantity: Int,
        note: String,
        options: ArrayList<SelectedOption>?
    ): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()

        params["quantity"] = quantity

        if (note.isNotEmpty()) {
            params["notes"] = note
        }

        // A null list becomes an empty one, so the options key is always present.
        params["options"] = options ?: arrayListOf<SelectedOption>()

        return params
    }

    private fun buildCartItemForm(
        imageFile: File?,
        imageName: String?,
        cartItemId: Long
    ): MultipartBody {
        val multipartBuilder = MultipartBody.Builder()

        // The id field is added even when there is no image, so the form can hold only the id.
        multipartBuilder.addFormDataPart("cart_item_id", cartItemId.toString())

        imageFile?.let {
            // The extension is the text after the last dot, so "photo.jpg" gives "jpg" and media
            // type "image/jpg". A name with no dot is used whole.
            val extension = imageName?.split(".")?.last()
            // The uploaded name is the current time in milliseconds plus the extension, such as
            // "1700000000000.jpg", so the original base name is not sent.
            val imageName = "${Date().time}.${extension}"
            // toMediaTypeOrNull returns null for a type it cannot parse, and the body then has no
            // content type.
            val requestBodyImage: RequestBody = imageFile.asRequestBody(
                "image/$extension".toMediaTypeOrNull()
            )
            multipartBuilder.addFormDataPart("image_file", imageName, requestBodyImage)
        }

        return multipartBuilder.build()
    }

    private fun buildOptionForm(
        imageFile: File?,
        imageName: String?,
        optionId: Long
    ): MultipartBody {
        // Same steps as buildCartItemForm, except the id goes in an option_id field.
        val multipartBuilder = MultipartBody.Builder()

        multipartBuilder.addFormDataPart("option_id", optionId.toString())

        imageFile?.let {
            val extension = imageName?.split(".")?.last()
            val imageName = "${Date().time}.${extension}"
            val requestBodyImage: RequestBody = imageFile.asRequestBody(
                "image/$extension".toMediaTypeOrNull()
            )
            multipartBuilder.addFormDataPart("image_file", imageName, requestBodyImage)
        }

        return multipartBuilder.build()
    }

    /**
     * makeRequest under the argument names the screens use: productId, productCartId and optionId
     * are the id sent as optionId; mainCartId, file and orderId the id sent as cartItemId;
     * fileData/imageFile the image and fileName/imagePath its name; qty the quantity.
     */
    fun makeRequestLiveData(
        requestType: Int,
        cartId: Any = 0L,
        productId: Long = 0L,
        quantity: Int = 0,
        qty: Int = quantity,
        notes: String = "",
        selectedOptions: ArrayList<SelectedOption>? = null,
        optionsPairList: ArrayList<SelectedOption>? = selectedOptions,
        mainCartId: Long = 0L,
        productCartId: Long = productId,
        optionId: Long = productCartId,
        file: Long = mainCartId,
        orderId: Long = file,
        fileData: File? = null,
        imageFile: File? = fileData,
        fileName: String = "",
        imagePath: String = fileName,
        checkDefaultAddress: Boolean = false,
        storeMenuShow: Boolean = false,
    ) = makeRequest(
        requestType, cartId, optionId, qty, orderId, notes, imagePath, imageFile,
        optionsPairList, checkDefaultAddress, secondBoolean = storeMenuShow
    )

    /**
     * productId passes through makeRequestLiveData's defaults (productId to productCartId to
     * optionId) and reaches makeRequest as optionId. cartItemId stays 0 and note stays empty.
     */
    fun addToCart(requestType: Int, cartId: Any, productId: Long, quantity: Int) =
        makeRequestLiveData(requestType, cartId, productId, quantity)
}
