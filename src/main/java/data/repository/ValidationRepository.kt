package data.repository

import app.enums.IdentifierType
import app.remote.datasource.ValidationRemoteDataSource

class ValidationRepository(
        private val remoteDataSource: ValidationRemoteDataSource
) {
    suspend fun getTicketToValidate(ticketNumber: String, ticketNumberType: IdentifierType) =
            remoteDataSource.getTicketToValidate(ticketNumber, ticketNumberType).toModel()

    /**
     * Forwards to sendValidationReceipt; the result is returned unmapped.
     */
    suspend fun sendValidationReceipt(locationId: Long, transactionId: Long, email: String) =
            remoteDataSource.sendValidationReceipt(locationId, transactionId, email)

    /**
     * The coupon count is passed through to validateTicket unchanged.
     */
    suspend fun validateTicket(carId: Long, couponCount: Int) =
            remoteDataSource.validateTicket(carId, couponCount)
}
