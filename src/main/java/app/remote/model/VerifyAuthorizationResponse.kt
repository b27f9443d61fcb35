/*
 * Login result that Gson parses from the server's JSON.
 */
package app.remote.model

import app.network.Token
import com.google.gson.annotations.SerializedName

/**
 * What a successful login hands back: the access token and the ids SyncViewModel.login stores.
 */
data class VerifyAuthorizationResponse(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("vipId") val vipId: Long,
    @SerializedName("deviceId") val deviceId: String
) {
    /**
     * Only the access token goes into the Token. vipId and deviceId must be read from this object
     * directly.
     */
    fun toToken() = Token(accessToken)
}
