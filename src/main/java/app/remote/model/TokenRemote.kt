/*
 * Server payload that holds only an access token, which may be absent.
 */
package app.remote.model

import com.google.gson.annotations.SerializedName

data class TokenRemote(
    @SerializedName("accessToken") val accessToken: String?
)
