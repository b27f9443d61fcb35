package net.landevex

import com.google.gson.Gson

import java.net.HttpURLConnection

import parking.api.ApiResponse

import okhttp3.Headers.Companion.headersOf
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response

class EmptyResponseInterceptor(
    private val gson: Gson
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only a 204 with no body or a zero-length body is rewritten. It becomes a 200 with the
        // JSON of an empty ApiResponse, so downstream JSON parsing has a body.
        return if (response.code == 204 && (response.body?.contentLength() ?: 0L) == 0L) {
            response.newBuilder()
                .headers(headersOf("Content-Type", "application/json"))
                .code(HttpURLConnection.HTTP_OK)
                .message("OK")
                .body(gson.toJson(ApiResponse<Any>()).toResponseBody("application/json".toMediaType()))
                .build()
        } else {
            response
        }
    }
}
