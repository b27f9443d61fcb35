/*
 * Loads a location's chat messages and sends new ones. Each action reports its progress through
 * its own LiveData of Resource states. Each request first posts Loading. A viewModelScope
 * coroutine then calls MessagesRepository and posts Success, or hands the failure to the base
 * class's handleError for that same LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import app.enums.ErrorCode
import app.model.MessageModel
import data.repository.MessagesRepository
import kotlinx.coroutines.launch

class ChatViewModel(private val messagesRepository: MessagesRepository) : BaseViewModel() {

    private val messages = MutableLiveData<Resource<List<MessageModel>>>()
    private val sentMessage = MutableLiveData<Resource<MessageModel>>()

    fun getMessages(): LiveData<Resource<List<MessageModel>>> = messages

    fun getSentMessage(): LiveData<Resource<MessageModel>> = sentMessage

    /**
     * A non-positive id is rejected before any Loading state or repository call, so observers see
     * only the Failure.
     */
    fun getMessages(locationId: Long) {
        if (locationId <= 0) {
            messages.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        messages.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(messages)) {

            try {
                val messages = messagesRepository.getMessages(locationId)
                this@ChatViewModel.messages.value = Resource.Success(messages)
            } catch (throwable: Throwable) {
                // The local messages from the try block is out of scope here, so this name refers
                // to the LiveData field.
                handleError(messages, throwable)
            }
        }
    }

    fun sendMessage(locationId: Long, message: String) {
        sentMessage.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(sentMessage)) {

            try {
                val sentMessage = messagesRepository.sendMessage(locationId, message)
                this@ChatViewModel.sentMessage.value = Resource.Success(sentMessage)
            } catch (throwable: Throwable) {
                handleError(this@ChatViewModel.sentMessage, throwable)
            }
        }
    }
}
