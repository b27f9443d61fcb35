/*
 * Asks RestApi to email the parking receipt for one car, but only while the network component is
 * enabled.
 */
package app.remote.datasource

import app.core.StatefulComponent
import app.exception.ApiException
import app.requests.ParkingReceiptRequest
import parking.api.RestApi

class PromoRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent
) {

    suspend fun sendParkingReceipt(carId: Long, email: String) {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        // The return value is discarded and not unwrapped, so callers get only completion or an
        // exception.
        restApi.sendParkingReceipt(carId, ParkingReceiptRequest(email = email))
    }
}
