package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class CardUpdateRequest(@JsonName("email") val name: String?)
