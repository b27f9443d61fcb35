/*
 * Keeps one in-memory account and its locations, replacing the account with modified copies on
 * each change. When locations are read, it fills each account location's location from the shared
 * LocationsLocalDataSource. Most mutators do nothing while no account is set, but
 * addCountForLocation still forwards to the data source. The loaded flag is set only by markLoaded
 * and is reset, together with the account, by clear.
 */
package accountstate

import app.enums.CarState
import app.model.AccountLocationModel
import app.model.AccountModel
import app.util.PhoneFormatter

/**
 *  holds account information + locations info + phone number obscure
 */
class AccountStateHolder(private val locationsLocalDataSource: LocationsLocalDataSource) {

    private var account : AccountModel? = null
    var loaded: Boolean = false
        private set

    fun getAccount(): AccountModel? = account

    fun setAccount(account: AccountModel) {
        this.account = account
    }

    fun addLocation(accountLocation: AccountLocationModel) {
        account?.let {
            val list = it.accountLocations?.toMutableList() ?: mutableListOf()
            list.add(accountLocation)
            account = it.copy(accountLocations = list)
        }

    }


    /**
     * Adds count to the matching location's balance, treating a null balance as 0 (null plus 3
     * gives 3). It then lowers the data source's remaining purchasable count by the same amount,
     * even when no account is held.
     */
    fun addCountForLocation(locationId: Long, count: Int) {
        account?.let { account ->
            val updated = account.accountLocations?.map {
                    if (it.locationId == locationId) {
                        val newCount = (it.currentCouponBalance ?: 0).plus(count)
                    it.copy(currentCouponBalance = newCount)
                } else it
            }
            this.account = account.copy(accountLocations = updated)
        }

        locationsLocalDataSource.decreaseCount(locationId, count)
    }

    fun getAccountLocation(locationId: Long): AccountLocationModel? {
        val acc = account ?: return null
        val accLocation = acc.accountLocations?.firstOrNull { it.locationId == locationId } ?: return null
        // Attaches the cached location in place; if none is cached, any earlier value stays.
        locationsLocalDataSource.getLocation(locationId)?.let { accLocation.location = it }
        return accLocation
    }

    /**
     * Returns the account's own location objects after setting their location field in place, or
     * an empty list when there is no account.
     */
    fun getLocations(): List<AccountLocationModel> {
        val accLocations = account?.accountLocations ?: ArrayList()

        accLocations.forEach { itAccLocation ->
            val location = locationsLocalDataSource.getLocation(itAccLocation.locationId)
            if (location != null) {
                itAccLocation.location = location
            }
        }
        return accLocations
    }

    /**
     * Keeps locations whose tip configuration has a custom tip or at least one predefined tip; a
     * missing location or configuration counts as no tips.
     */
    fun getLocationsWithTips(): List<AccountLocationModel> {
        return getLocations().filter {
            (it.location?.tipConfiguration?.let { tips ->
                tips.customTip != null || tips.predefinedTips.isNotEmpty()
            } ?: false)
        }
    }

    fun getObscuredPhoneNumber() = account?.let {
        PhoneFormatter.obscure(it.countryCode, it.phoneNumber)
    }

    /**
     * True only when requestStatus is CAR_PARKED and the location with this id offers tips, by the
     * same test as getLocationsWithTips.
     */
    fun hasCarParked(locationId: Long, requestStatus: CarState): Boolean {
        return getLocations().any { accLocation ->
            (accLocation.location?.tipConfiguration?.let { tips ->
                tips.customTip != null || tips.predefinedTips.isNotEmpty()
            } ?: false) && accLocation.locationId == locationId && requestStatus == CarState.CAR_PARKED
        }
    }

    fun markLoaded() {
        loaded = true
    }

    fun clear() {
        account = null
        loaded = false
    }

    fun removeLocation(locationId: Long) {
        account?.let {
            val updated = it.accountLocations?.filter { accountLocation -> accountLocation.locationId != locationId }
            this.account = it.copy(accountLocations = updated)
        }
    }

    fun subtractCount(locationId: Long, count: Int) {
        account?.let { account ->
            val updated = account.accountLocations?.map {
                if (it.locationId == locationId) {
                    // Floors the balance at 0, so a balance of 2 minus 5 gives 0. Unlike
                    // addCountForLocation, this leaves the data source unchanged.
                    val newCount = ((it.currentCouponBalance ?: 0) - count).coerceAtLeast(0)
                    it.copy(currentCouponBalance = newCount)
                } else it
            }
            this.account = account.copy(accountLocations = updated)
        }
    }

    fun updateLocationFlag(locationId: Long, isEnabled: Boolean) {
        account?.let { account ->
            val updated = account.accountLocations?.map {
                if (it.locationId == locationId) {
                    it.copy(isLocationAlertEnabled = isEnabled)
                } else it
            }
            this.account = account.copy(accountLocations = updated)
        }
    }

    fun setEmail(email: String) {
        this.account = account?.copy(email = email)
    }
}
