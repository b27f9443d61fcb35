package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class PromoCodeRequest(@JsonName("email") val code: String?)
