package app.remote.datasource

import app.core.StatefulComponent
import app.exception.ApiException
import app.requests.PromoCodeRequest
import parking.api.RestApi

class PromoRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent
) {

    /**
     * Throws ApiException without calling restApi while the network is disabled. Returns no value.
     */
    suspend fun applyPromoCode(locationId: Long, code: String) {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        restApi.sendParkingReceipt(locationId, PromoCodeRequest(code = code))
    }
}
