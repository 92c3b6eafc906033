/*
 * Wraps the authentication API calls as LiveData streams, keyed by an integer request type.
 * makeRequest turns the optional arguments into a request map with buildParams, then handleRequest
 * sends the map to the endpoint for that type and passes the outcome through responseHandler. The
 * remaining methods only rename arguments for their screens and forward to makeRequest.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.AuthApi
import app.network.Resource
import app.network.ServiceProvider
import com.elmerio.model.enums.ResendCodeType
import com.elmerio.model.enums.VerifiedMethod
import kotlinx.coroutines.Dispatchers

/**
 * Sign-in, verification and registration requests, chosen by request type (returned as reqId):
 *  1/2 send a code to the mobile/email, 3/4 verify the mobile/email code, 5/6 resend the code by
 *  mobile (sms or voice)/email, 7 register, 8/9 verify a changed mobile/email (contacts update).
 * Also known to callers as RegisterRepository.
 */
class AuthRepository : ServiceProvider<AuthApi>(AuthApi::class.java) {

    /**
     * Only non-empty strings and non-null enums become keys, and the enums are sent by name. So a
     * call with only a mobile and a country key sends just "mobile" and "country_key".
     */
    private fun buildParams(
        email: String, mobile: String, countryCode: String, countryKey: String, code: String,
        verifiedBy: VerifiedMethod?, firstName: String, lastName: String, type: ResendCodeType?
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        if (email.isNotEmpty()) params["email"] = email
        if (mobile.isNotEmpty()) params["mobile"] = mobile
        if (countryCode.isNotEmpty()) params["country_code"] = countryCode
        if (countryKey.isNotEmpty()) params["country_key"] = countryKey
        if (code.isNotEmpty()) params["code"] = code
        verifiedBy?.let { params["verified_by"] = it.name }
        if (firstName.isNotEmpty()) params["first_name"] = firstName
        if (lastName.isNotEmpty()) params["last_name"] = lastName
        type?.let { params["type"] = it.name }
        return params
    }

    /**
     * An unknown type makes no call and returns null. Any exception thrown by the call is turned
     * into handleError's result for the same type.
     */
    suspend fun handleRequest(requestType: Int, params: HashMap<String, Any>): Resource<*>? = try {
        when (requestType) {
            1 -> service.sendVerification("mobile", params)
            2 -> service.sendVerification("email", params)
            3 -> service.verify("mobile", params)
            4 -> service.verify("email", params)
            5, 6 -> service.resendVerification(params)
            7 -> service.register(params)
            8, 9 -> service.updateContacts(params)
            else -> null
        }?.let { responseHandler.success(it, requestType) }
    } catch (e: Exception) {
        responseHandler.handleError(e, requestType)
    }

    /**
     * LOADING first and DONE last, with the result (if any) between, all tagged with requestType.
     */
    fun makeRequest(
        requestType: Int,
        email: String = "",
        mobile: String = "",
        countryCode: String = "",
        countryKey: String = "",
        code: String = "",
        verifiedBy: VerifiedMethod? = null,
        firstName: String = "",
        lastName: String = "",
        type: ResendCodeType? = null
    ): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        // An unknown type emits only LOADING and DONE, because the null result is skipped.
        emit(Resource.loading(requestType))
        handleRequest(
            requestType,
            buildParams(email, mobile, countryCode, countryKey, code, verifiedBy, firstName, lastName, type)
        )?.let { emit(it) }
        emit(Resource.done(requestType))
    }

    // The names below are the ones the screens call.

    fun authenticate(requestType: Int, email: String, mobile: String, countryCode: String, countryKey: String, code: String) =
        makeRequest(requestType, email, mobile, countryCode, countryKey, code)

    /**
     * Its parameters put countryKey before countryCode, but they are passed to makeRequest by
     * their own names, so both land on the right keys.
     */
    fun requestCode(
        requestType: Int, email: String = "", mobile: String = "", countryKey: String = "",
        countryCode: String = "", code: String = "", type: ResendCodeType? = null
    ) = makeRequest(requestType, email, mobile, countryCode, countryKey, code, type = type)

    fun registerUser(
        requestType: Int, email: String, mobile: String, countryCode: String, countryKey: String,
        code: String, verifiedBy: VerifiedMethod, firstName: String, lastName: String
    ) = makeRequest(requestType, email, mobile, countryCode, countryKey, code, verifiedBy, firstName, lastName)

    /**
     * The names shift here: countryISO becomes "country_code", code becomes "country_key", and
     * verifyCode becomes the "code" sent.
     */
    fun requestVerification(requestType: Int, countryISO: String, mobile: String, code: String, verifyCode: String) =
        makeRequest(requestType, mobile = mobile, countryCode = countryISO, countryKey = code, code = verifyCode)

    fun updateProfileInfo(requestType: Int, email: String, mobile: String, countryCode: String, countryKey: String, code: String) =
        makeRequest(requestType, email, mobile, countryCode, countryKey, code)
}

typealias RegisterRepository = AuthRepository

/**
 * The same class again. Its updateProfileInfo with type 8 or 9 reaches updateContacts.
 */
typealias ProfileRepository = AuthRepository
