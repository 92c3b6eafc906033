// Stand-in for com.jakewharton.retrofit2:retrofit2-kotlin-coroutines-adapter (not served):
// a Retrofit CallAdapter.Factory for endpoints returning kotlinx.coroutines.Deferred<T> or
// Deferred<Response<T>>. The call is enqueued; cancelling the Deferred cancels the call.
package com.jakewharton.retrofit2.adapter.kotlin.coroutines

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        @JvmName("create")
        operator fun invoke() = CoroutineCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (Deferred::class.java != getRawType(returnType)) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Deferred return type must be parameterized as Deferred<Foo> or Deferred<out Foo>")
        }
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) == Response::class.java) {
            if (responseType !is ParameterizedType) {
                throw IllegalStateException("Response must be parameterized as Response<Foo> or Response<out Foo>")
            }
            return DeferredAdapter<Any>(getParameterUpperBound(0, responseType), wrapResponse = true)
        }
        return DeferredAdapter<Any>(responseType, wrapResponse = false)
    }

    private class DeferredAdapter<T>(
        private val responseType: Type,
        private val wrapResponse: Boolean
    ) : CallAdapter<T, Deferred<Any?>> {

        override fun responseType() = responseType

        override fun adapt(call: Call<T>): Deferred<Any?> {
            val deferred = CompletableDeferred<Any?>()
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    call.cancel()
                }
            }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    when {
                        wrapResponse -> deferred.complete(response)
                        // A successful response with no body, such as a 204, completes the
                        // Deferred with null in this stub, whereas the library's adapter requires
                        // a non-null body and fails instead.
                        response.isSuccessful -> deferred.complete(response.body())
                        else -> deferred.completeExceptionally(HttpException(response))
                    }
                }
            })
            return deferred
        }
    }
}
