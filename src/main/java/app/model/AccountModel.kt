package app.model

/**
 * accountLocations may be null, which is distinct from an empty list.
 */
data class AccountModel(
    val phoneNumber: String,
    val countryCode: String,
    val email: String?,
    val isCarRequestBlacklisted: Boolean, // car blacklisted from requesting cars on the account
    val isCreditCardBlacklisted: Boolean,
    val accountLocations: List<AccountLocationModel>?
)
