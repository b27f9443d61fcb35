/*
 * Combines a local account state holder with a remote data source for the account, its locations
 * and its history. Location lists, coupon counts and car flags are read only from the local
 * holder, and coupon changes are written only there. Adding a location, changing alerts or email,
 * and removing a location call the server first and touch local state only after that call
 * returns, so a failing call leaves the cache as it was. History is always fetched remotely and
 * merged into one sorted list.
 */
package data.repository

import accountstate.AccountStateHolder
import app.date.DateFormatter
import app.enums.CarState
import app.model.AccountLocationModel
import app.model.AccountModel
import app.model.HistoryItem
import app.model.ParkingHistoryModel
import app.model.TipHistoryModel
import app.model.ValidationHistoryModel
import app.remote.datasource.AccountRemoteDataSource

class AccountRepository(
    private val localDataSource: AccountStateHolder,
    private val remoteDataSource: AccountRemoteDataSource
) {

    suspend fun addAccountLocation(locationId: Long) {
        localDataSource.addLocation(
            remoteDataSource.addAccountLocation(locationId).toModel()
        )
    }

    fun addCoupons(locationId: Long, couponCount: Int) {
        localDataSource.addCountForLocation(locationId, couponCount)
    }

    suspend fun fetchAccount(forceRefresh: Boolean): AccountModel {
        val account = localDataSource.getAccount()

        // A cached account with forceRefresh false is returned as is; a null cache or forceRefresh
        // true fetches remotely and stores the new model locally before returning it.
        return if (account != null && !forceRefresh) {
            account
        } else {
            remoteDataSource.getAccount().toModel().also {
                localDataSource.setAccount(it)
            }
        }
    }

    fun hasActiveLocation(): Boolean {
        return getAccountLocations().any {
            // Comparing with true treats a null location or a null flag as inactive.
            it.location?.isResidentialValidationsEnabled == true
        }
    }

    fun getCachedAccount(): AccountModel? = localDataSource.getAccount()

    fun getAccountLocations(): List<AccountLocationModel> {
        return localDataSource.getLocations()
    }

    fun getTipAccountLocations(): List<AccountLocationModel> {
        return localDataSource.getLocationsWithTips()
    }

    fun getActiveAccountLocations(): List<AccountLocationModel> {
        return getAccountLocations()
            .filter { it.location?.isResidentialValidationsEnabled == true }
    }

    suspend fun getHistory(): List<HistoryItem> {
        return mutableListOf<HistoryItem>().apply {
            // Null validation, parking or tip lists are skipped by the safe call, and map is used
            // only to add each converted item.
            remoteDataSource.getHistory().let { historyRemote ->
                historyRemote.validations?.map { addAll(listOf(it.toModel())) }
                historyRemote.parkings?.map { addAll(listOf(it.toModel())) }
                historyRemote.tippings?.map { addAll(listOf(it.toModel())) }
            }
        }.sortedWith(HistoryComparator())
    }

    fun getAccountLocation(locationId: Long): AccountLocationModel? {
        return localDataSource.getAccountLocation(locationId)
    }

    fun getObscuredPhoneNumber(): String? {
        return localDataSource.getObscuredPhoneNumber()
    }

    fun hasRequestStatus(locationId: Long, requestStatus: CarState): Boolean {
        return localDataSource.hasCarParked(locationId, requestStatus)
    }

    /**
     * Uses the holder's loaded flag rather than checking whether a cached account exists.
     */
    fun hasAccount(): Boolean = localDataSource.loaded

    suspend fun removeAccountLocation(locationId: Long) {
        remoteDataSource.deleteAccountLocation(locationId)
        localDataSource.removeLocation(locationId)
    }

    fun subtractCoupons(locationId: Long, couponCount: Int) {
        localDataSource.subtractCount(locationId, couponCount)
    }

    fun clearLocalData() {
        localDataSource.clear()
    }

    suspend fun updateAccountLocation(locationId: Long, isAlertEnabled: Boolean) {
        remoteDataSource.setLocationAlertEnabled(locationId, isAlertEnabled)
        localDataSource.updateLocationFlag(locationId, isAlertEnabled)
    }

    suspend fun updateEmail(email: String) {
        remoteDataSource.updateEmail(email)
        localDataSource.setEmail(email)
    }

    // Newest first; items without a date go last.
    class HistoryComparator : Comparator<HistoryItem?> {
        override fun compare(p0: HistoryItem?, p1: HistoryItem?): Int {
            // The date for a comes from p1 and for b from p0, which reverses the usual order. A
            // parking entry uses its exit time, or its entry time if it has none, and a date that
            // fails to parse becomes null.
            val a = when (p1) {
                is ValidationHistoryModel -> p1.date
                is ParkingHistoryModel -> p1.dateOut ?: p1.dateIn
                is TipHistoryModel -> p1.date
                else -> null
            }?.let { runCatching { DateFormatter.parseLocalDateTime(it) }.getOrNull() }

            val b = when (p0) {
                is ValidationHistoryModel -> p0.date
                is ParkingHistoryModel -> p0.dateOut ?: p0.dateIn
                is TipHistoryModel -> p0.date
                else -> null
            }?.let { runCatching { DateFormatter.parseLocalDateTime(it) }.getOrNull() }

            // compareValues ranks null lowest, so if p0 is dated and p1 is not, the result is
            // negative and p0 sorts first. Two undated items compare equal.
            return compareValues(a, b)
        }
    }
}
