/*
 * Wraps MessagesRemoteDataSource for an offer's message thread, converting each response into a
 * model with toModel before returning it.
 */
package data.repository

import app.remote.datasource.MessagesRemoteDataSource

class MessagesRepository(
        private val remoteDataSource: MessagesRemoteDataSource
) {
    suspend fun getMessages(offerId: Long) =
            remoteDataSource.getMessages(offerId)
                    .map { messageResponse -> messageResponse.toModel() }

    suspend fun sendMessage(offerId: Long, message: String) =
            remoteDataSource.sendMessage(offerId, message).toModel()
}
