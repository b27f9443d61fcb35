/*
 * Refreshes the access token with a blocking call; @Synchronized lets concurrent callers refresh
 * one at a time.
 */
package net.auth

import app.network.Token
import app.session.TokenStore
import parking.api.RestApi
import pl.selvario.tez.vipparker.model.exception.LogOutException
import java.io.IOException

/**
 * Renews the access token with the current one. A refusal by the server ends the session.
 */
class TokenManager(
    private val authService: RestApi.LogOutService,
    private val tokenStore: TokenStore,
) {
    /**
     * Synchronous; called by AuthInterceptor on a 401. Throws LogOutException when the server
     * refuses the refresh and IOException when it cannot be reached.
     */
    @Synchronized
    @Throws(IOException::class)
    fun refreshToken() {
        val response = authService.refreshToken().execute()
        // A 5xx keeps the stored token, so e.g. a 503 leaves the session in place for a later
        // retry.
        if (response.code() >= 500) throw IOException("Token refresh failed: HTTP ${response.code()}")
        val accessToken = response.body()?.data?.accessToken
        // Any other failure, e.g. 401 or 403, or a success without a token, clears the store
        // before log-out.
        if (!response.isSuccessful || accessToken.isNullOrBlank()) {
            tokenStore.clear()
            throw LogOutException()
        }
        tokenStore.save(Token(accessToken))
    }
}
