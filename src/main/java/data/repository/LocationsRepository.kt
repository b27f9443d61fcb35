/*
 * Serves locations from a local data source and reloads them from the server when the cache is
 * empty or a refresh is forced. Location areas are fetched from the server on every call and are
 * not cached. fetchLocation builds on the other methods: it checks the cache, then forces
 * fetchLocations to refill it, then reads the cache again.
 */
package data.repository

import accountstate.LocationsLocalDataSource
import app.model.LocationAreaModel
import app.model.LocationModel
import app.remote.datasource.LocationsRemoteDataSource
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException

class LocationsRepository(
    private val localDataSource: LocationsLocalDataSource,
    private val remoteDataSource: LocationsRemoteDataSource
) {
    @Throws(InvalidResponseException::class)
    suspend fun fetchAreas(locationId: Long): List<LocationAreaModel> {
        val areaEntities = remoteDataSource.getLocationAreas(locationId)
        val areaModels = areaEntities.map { it.toModel() }
        return areaModels
    }

    /**
     * A cache miss triggers at most one forced refresh of all locations; null means the location is
     * still unknown after it.
     */
    suspend fun fetchLocation(locationId: Long): LocationModel? {
        var location = getCachedLocation(locationId)
        if (location == null) {
            fetchLocations(true) // Force refresh if not found
            location = getCachedLocation(locationId)
        }
        return location
    }

    suspend fun fetchLocations(forceRefresh: Boolean): List<LocationModel> {
        var locations: List<LocationModel>? = localDataSource.locations
        // A null cache or forceRefresh loads all locations from the server. A cached empty list is
        // returned as it is.
        if (locations == null || forceRefresh) {
            val locationEntities = remoteDataSource.getLocations()
            val locationModels = locationEntities.map { it.toModel() }
            // fetchLocation depends on this store: its second getCachedLocation lookup reads
            // through localDataSource after the refresh.
            localDataSource.locations = locationModels
            locations = locationModels
        }
        return locations
    }

    fun getCachedLocation(locationId: Long): LocationModel? {
        val location = localDataSource.getLocation(locationId)
        return location
    }

    /**
     * This returns null when nothing has been loaded yet and never calls the server, unlike
     * fetchLocations.
     */
    fun getCachedLocations(): List<LocationModel>? {
        val locations = localDataSource.locations
        return locations
    }
}
