/*
 * Wraps three validation calls to the REST API: fetching a ticket to validate, emailing a
 * validation receipt and validating a ticket with a coupon count. Each method first asks the
 * network component whether it is enabled and throws ApiException without calling the API when it
 * is not.
 */
package app.remote.datasource

import app.core.StatefulComponent
import app.enums.IdentifierType
import app.exception.ApiException
import app.remote.model.TicketModelRemote
import app.requests.SendValidationReceiptRequest
import parking.api.RestApi
import parking.api.requireData

class ValidationRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent
) {

    suspend fun getTicketToValidate(ticketNumber: String, identifierType: IdentifierType): TicketModelRemote {
        if (!networkManager.isEnabled()) throw ApiException()

        // The identifier type goes to the API as its value field, not as the enum itself.
        return restApi.getTicketsToValidate(ticketNumber, identifierType.value).requireData()
    }

    suspend fun sendValidationReceipt(locationId: Long, transactionId: Long, email: String) {
        if (!networkManager.isEnabled()) throw ApiException()

        restApi.sendValidationReceipt(
            locationId = locationId,
            request = SendValidationReceiptRequest(
                transactionId = transactionId,
                email = email
            )
        )
    }

    suspend fun validateTicket(carId: Long, couponCount: Int) {
        if (!networkManager.isEnabled()) throw ApiException()

        restApi.validateTicket(
            carId = carId,
            couponCount = couponCount
        )
    }
}
