/*
 * JSON body with a single optional field, sent as "email".
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class AccountRequest(@JsonName("email") val email: String?)
