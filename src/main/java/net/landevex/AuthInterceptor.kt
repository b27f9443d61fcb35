package net.landevex

import android.content.Context
import android.content.Intent

import java.net.HttpURLConnection

import net.auth.TokenManager
import app.config.ApiConfig
import basecontrol.LifecycleHelper

import pl.selvario.tez.vipparker.model.exception.LogOutException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(
    private val tokenManager: TokenManager,
    private val context: Context,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // With a blank token the request goes out without an Authorization header.
        if (!ApiConfig.accessToken.isBlank()) {
            request = request.newBuilder()
                .header("Authorization", "Bearer ${ApiConfig.accessToken}")
                .build()
        }
        // Only a 401 triggers refreshToken and a single retry. The retry reads
        // ApiConfig.accessToken again, so it carries the refreshed token.
        val response = chain.proceed(request)
        return response
            .takeIf { resp -> resp.code == HttpURLConnection.HTTP_UNAUTHORIZED }
            ?.let { userErrorResponse ->
                try {
                    tokenManager.refreshToken()
                    // The retry's response replaces the 401, so the 401's body and connection are
                    // released first.
                    userErrorResponse.close()
                    chain
                        .proceed(
                            request
                                .newBuilder()
                                .header("Authorization", "Bearer ${ApiConfig.accessToken}")
                                .build()
                        )
                } catch (throwable: Throwable) {
                    // A LogOutException is broadcast to this app's own package only and then
                    // rethrown. Any other failure returns the original 401 response (already
                    // closed when it was the retry that failed).
                    if (throwable is LogOutException) {
                        context.sendBroadcast(Intent(LifecycleHelper.ACTION_LOG_OUT).apply {
                            setPackage(context.packageName)
                        })
                        throw throwable
                    } else {
                        userErrorResponse
                    }
                }
            } ?: response
    }

    companion object
}
