/*
 * Loads the messages of one location and posts a new message to it through RestApi, returning the
 * unwrapped results. Both calls need the network component to be enabled and throw ApiException
 * otherwise.
 */
package app.remote.datasource

import app.core.StatefulComponent
import app.exception.ApiException
import app.remote.model.MessageModelRemote
import app.requests.SendMessageRequest
import parking.api.RestApi
import parking.api.unwrap

class MessagesRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent
) {

    suspend fun getMessages(locationId: Long): List<MessageModelRemote> {
        // This check runs before any request is built, so a disabled network fails at once without
        // contacting the server.
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.getMessages(
            locationId
        ).unwrap()
    }

    /**
     * The text is wrapped in SendMessageRequest. The unwrapped response is returned as
     * MessageModelRemote.
     */
    suspend fun sendMessage(locationId: Long, message: String): MessageModelRemote {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.sendMessage(
            locationId,
            SendMessageRequest(message = message)
        ).unwrap()
    }
}
