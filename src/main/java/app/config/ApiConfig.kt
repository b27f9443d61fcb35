/*
 * A single mutable object of API settings. Each accessor returns the current field, so a write is
 * seen by every later read.
 */
package app.config

import app.environment.ApiEnvironment

/**
 * The endpoint, API key and access token in use. ApiEndpointSettings loads the endpoint and key,
 * TokenStore the token. The base URL is one value under three names (serverApiUrl, baseUrl,
 * getBaseUrl()), and so is the token (accessToken, accessToken(), currentToken()).
 */
object ApiConfig {
    var serverApiUrl: String = "https://api.service.example/api/"
    var apiKey: String = "PRODUCTION_API_KEY_PLACEHOLDER"
    var environment: ApiEnvironment = ApiEnvironment.PRODUCTION
    var accessToken: String = ""

    val baseUrl: String
        @JvmName("baseUrl") get() = serverApiUrl

    fun getBaseUrl(): String = serverApiUrl

    fun apiKey(): String = apiKey

    fun environment(): ApiEnvironment = environment

    fun accessToken(): String = accessToken

    fun currentToken(): String? = accessToken
}
