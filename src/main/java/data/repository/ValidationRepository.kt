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
    suspend fun validateTicket(id: Long, station: Long, code: String) =
            remoteDataSource.sendValidationReceipt(id, station, code)

    /**
     * The status Int is passed through to validateTicket unchanged.
     */
    suspend fun reportValidation(id: Long, status: Int) =
            remoteDataSource.validateTicket(id, status)
}
