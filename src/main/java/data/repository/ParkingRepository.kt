/*
 * Forwards parking receipt requests for a car straight to PromoRemoteDataSource, returning its
 * result without mapping.
 */
package data.repository

import app.remote.datasource.PromoRemoteDataSource

class ParkingRepository(
        private val parkingRemoteSource: PromoRemoteDataSource
) {

    suspend fun sendParkingReceipt(carId: Long, email: String) =
            parkingRemoteSource.sendParkingReceipt(carId, email)
}
