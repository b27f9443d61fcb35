/*
 * Fetches locations and the areas within one location from RestApi and returns each unwrapped
 * response body. Each call first asks the network component whether it is enabled and throws
 * ApiException without sending a request if it is not.
 */
package app.remote.datasource

import app.core.StatefulComponent
import app.exception.ApiException
import app.remote.model.LocationAreaModelRemote
import app.remote.model.LocationModelRemote
import parking.api.RestApi
import parking.api.unwrap

class LocationsRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent
) {
    suspend fun getLocationAreas(locationId: Long): List<LocationAreaModelRemote> {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.getLocationAreas(locationId).unwrap()
    }

    suspend fun getLocations(): List<LocationModelRemote> {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        // Reads the assignable-locations endpoint, so the list holds only what that endpoint
        // returns.
        return restApi.getAssignableLocations().unwrap()
    }
}
