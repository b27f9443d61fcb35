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
    suspend fun fetchAreas(areaId: Long): List<LocationAreaModel> {
        val areaEntities = remoteDataSource.getLocationAreas(areaId)
        val areaModels = areaEntities.map { it.toModel() }
        return areaModels
    }

    /**
     * A cache miss triggers at most one forced refresh of the whole list; null means the area is
     * still unknown after it.
     */
    suspend fun fetchLocation(areaId: Long): LocationModel? {
        var location = getCachedLocation(areaId)
        if (location == null) {
            fetchLocations(true) // Force refresh if not found
            location = getCachedLocation(areaId)
        }
        return location
    }

    suspend fun fetchLocations(forceRefresh: Boolean): List<LocationModel> {
        // An empty cached list counts as loaded; only null or forceRefresh reaches the server.
        var locations: List<LocationModel>? = localDataSource.locations
        if (locations == null || forceRefresh) {
            val locationEntities = remoteDataSource.getLocations()
            val locationModels = locationEntities.map { it.toModel() }
            localDataSource.locations = locationModels
            locations = locationModels
        }
        return locations
    }

    fun getCachedLocation(areaId: Long): LocationModel? {
        val location = localDataSource.getLocation(areaId)
        return location
    }

    /**
     * Null means the cache has never been filled, which is distinct from an empty list.
     */
    fun getCachedLocations(): List<LocationModel>? {
        val locations = localDataSource.locations
        return locations
    }
}
