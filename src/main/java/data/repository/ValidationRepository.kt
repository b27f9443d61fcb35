package data.repository

import app.enums.IdentifierType
import app.remote.datasource.ValidationRemoteDataSource

class ValidationRepository(
        private val remoteDataSource: ValidationRemoteDataSource
) {
    suspend fun getTicketToValidate(ticketNumber: String, ticketNumberType: IdentifierType) =
            remoteDataSource.getTicketToValidate(ticketNumber, ticketNumberType).toModel()

    /**
     * Forwards to submitLocation; the result is returned unmapped.
     */
    suspend fun validateTicket(id: Long, station: Long, code: String) =
            remoteDataSource.submitLocation(id, station, code)

    /**
     * The status Int is passed through to updateStatus unchanged.
     */
    suspend fun reportValidation(id: Long, status: Int) =
            remoteDataSource.updateStatus(id, status)
}
