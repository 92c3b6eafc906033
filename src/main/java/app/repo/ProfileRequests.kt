/*
 * Loads and updates the current user's profile through the AuthApi service inherited from
 * ServiceProvider, and exposes each request as LiveData. makeRequest starts a coroutine on the IO
 * dispatcher and emits a LOADING resource. It then emits handleRequest's result when there is one,
 * followed by a DONE resource, each tagged with the request type. handleRequest chooses the API
 * call from the request type (1 loads, 2 updates) and passes the response or any exception to
 * responseHandler. For updates, buildMultipartBody assembles the form fields and the optional
 * image.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.AuthApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import com.elmerio.model.User
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Date

class ProfileRequests:ServiceProvider<AuthApi>(AuthApi::class.java) {

    fun buildMultipartBody(
        firstName: String,
        lastName: String,
        imagePath: File?,
        imageName: String?,
        birthDay: String,
        gender: User.GenderType
    ): MultipartBody {
        val multipartBodyBuilder: MultipartBody.Builder = MultipartBody.Builder()
        multipartBodyBuilder.addFormDataPart("birthday", birthDay)
        multipartBodyBuilder.addFormDataPart("gender", gender.name)
        multipartBodyBuilder.addFormDataPart("first_name", firstName)
        multipartBodyBuilder.addFormDataPart("last_name", lastName)

        // The image part is added only when a file is given. Its extension is whatever follows the
        // last dot of imageName, so "photo.jpg" gives "jpg" and media type image/jpg, and a name
        // with no dot is used whole.
        imagePath?.let { file ->
            val imageExtension = imageName?.split(".")?.last()
            // This shadows the parameter, so the uploaded file name is the current epoch
            // milliseconds plus the extension, for example "1700.jpg", never the caller's name.
            val imageName = "${Date().time}.${imageExtension}"

            multipartBodyBuilder.addFormDataPart(
                "image_file", imageName, file.asRequestBody(
                    "image/${imageExtension}".toMediaTypeOrNull()
                )
            )
        }

        return multipartBodyBuilder.build()
    }

    suspend fun handleRequest(
        requestType: Int,
        firstName: String,
        lastName: String,
        imageName: String?,
        imagePath: File?,
        birthDay: String,
        gender: User.GenderType
    ): Resource<*>? {

        return try {
            val response = when (requestType) {
                // load the user's profile
                1 -> service.currentUser()
                // update the user's profile
                2 -> {
                    // Only the list of parts from the built body is passed, not the MultipartBody
                    // itself.
                    service.updateProfile(buildMultipartBody(firstName,lastName,imagePath,imageName,birthDay,gender).parts)
                }
                else -> null
            }

            // An unknown request type leaves response null, so this returns null and makeRequest
            // emits only LOADING and DONE.
            response?.let { responseHandler.success(it, requestType) }
        } catch (exception: Exception) {
            // Any exception, including one thrown while building the body, becomes an error
            // resource carrying the same request type.
            responseHandler.handleError(exception, requestType)
        }

    }

    /**
     * The defaults let a load call pass only the request type. userImagePath arrives in
     * handleRequest as imageName and is used only for the file extension.
     */
    fun makeRequest(
        requestType: Int,
        firstName: String = "",
        lastName: String = "",
        userImagePath: String? = "",
        selectedImageFile: File? = null,
        dateOfBirth: String = "",
        gender: User.GenderType = User.GenderType.male
    ): LiveData<Resource<*>> {
        return liveData(Dispatchers.IO) {
            emit(Resource(ResourceStatus.LOADING, null, reqId = requestType))
            val result = handleRequest(
                requestType,
                firstName,
                lastName,
                userImagePath,
                selectedImageFile,
                dateOfBirth,
                gender
            )
            result?.let { emit(it) }
            // DONE is emitted after every request, even a failed one, because handleRequest
            // catches the exceptions.
            emit(Resource(ResourceStatus.DONE, null, reqId = requestType))
        }
    }

    fun fetchProfile(requestType: Int) = makeRequest(requestType)
}
