package net.landevex

import android.content.Context
import android.content.Intent

import app.date.simpleName

import java.net.HttpURLConnection

import net.auth.TokenManager
import net.config.ApiConfig

import pl.selvario.tez.vipparker.model.exception.LogOutException

import q4.B_2
import q4.D_2
import q4.w_2

class AuthInterceptor(
    private val tokenManager: TokenManager,
    private val context: Context,
) : w_2 {
    override fun a(chain: w_2.a_2): D_2 {
        var request: B_2 = chain.c()
        // With a blank token the request goes out without an Authorization header.
        if (!ApiConfig.accessToken.isBlank()) {
            request = request.i()
                .c("Authorization", "Bearer ${ApiConfig.accessToken}")
                .a()
        }
        // Only a 401 triggers refreshToken and a single retry. The retry reads
        // ApiConfig.accessToken again, so it carries the refreshed token.
        val response = chain.a(request)
        return response
            .takeIf { resp -> resp.i() == HttpURLConnection.HTTP_UNAUTHORIZED }
            ?.let { userErrorResponse ->
                try {
                    tokenManager.refreshToken()
                    chain
                        .a(
                            request
                                .i()
                                .c("Authorization", "Bearer ${ApiConfig.accessToken}")
                                .a()
                        )
                } catch (throwable: Throwable) {
                    // A LogOutException is broadcast to this app's own package only and then
                    // rethrown. Any other failure returns the original 401 response.
                    if (throwable is LogOutException) {
                        context.sendBroadcast(Intent("pl.selvario.tez.vipparker.intent.action.LOG_OUT").apply {
                            setPackage(context.packageName)
                        })
                        throw throwable
                    } else {
                        simpleName
                        userErrorResponse
                    }
                }
            } ?: response
    }

    companion object
}
