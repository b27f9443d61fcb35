/*
 * Wraps account calls to RestApi so that each one first checks networkManager.isEnabled() and
 * throws ApiException when it is false, before any request is made. Calls that return data unwrap
 * the response into the model. The delete, alert and email methods ignore the response. History is
 * requested with the culture name from deviceStateSync.
 */
package app.remote.datasource

import app.core.DeviceStateSync
import app.core.StatefulComponent
import app.remote.model.AccountRemote
import app.remote.model.AddLocationResponse
import app.remote.model.HistoryModelRemote
import app.requests.AccountRequest
import app.requests.UpdateLocationRequest
import app.exception.ApiException
import parking.api.RestApi
import parking.api.unwrap

class AccountRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent,
    private val deviceStateSync: DeviceStateSync,
) {
    suspend fun addAccountLocation(
        locationId: Long,
    ): AddLocationResponse {
        if (!networkManager.isEnabled()) throw ApiException()
        return restApi.addLocation(locationId).unwrap()
    }

    suspend fun getAccount(): AccountRemote {
        if (!networkManager.isEnabled()) throw ApiException()
        return restApi.getAccountInformation().unwrap()
    }

    suspend fun getHistory(): HistoryModelRemote {
        if (!networkManager.isEnabled()) throw ApiException()
        // History comes in the current culture, whose name is read again on each call.
        return restApi.getHistory(deviceStateSync.getCultureName()).unwrap()
    }

    suspend fun deleteAccountLocation(id: Long) {
        if (!networkManager.isEnabled()) throw ApiException()
        // No unwrap here, so the method returns Unit whatever deleteLocation returns.
        restApi.deleteLocation(id)
    }

    suspend fun setLocationAlertEnabled(
        locationId: Long,
        isEnabled: Boolean,
    ) {
        if (!networkManager.isEnabled()) throw ApiException()
        // The request body carries only the enabled flag; the location is chosen by locationId.
        restApi.updateLocation(locationId, UpdateLocationRequest(isEnabled))
    }

    suspend fun updateEmail(email: String?) {
        if (!networkManager.isEnabled()) throw ApiException()
        // A null email is placed into AccountRequest as given.
        restApi.updateAccount(AccountRequest(email))
    }
}
