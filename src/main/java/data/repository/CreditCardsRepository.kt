package data.repository

import app.errors.RequestException
import app.model.CreditCardModel
import app.model.PaymentSummary
import app.model.TipSummary
import app.remote.datasource.CreditCardsRemoteDataSource
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException

/**
 * Each method is a single remote call with no local cache, so every call goes to the network.
 */
class CreditCardsRepository(
    private val remoteDataSource: CreditCardsRemoteDataSource
) {
    /**
     * The card number and expiry go to the remote source; only the resulting token string comes
     * back.
     */
    @Throws(InvalidResponseException::class)
    suspend fun getCardToken(number: String, expMonth: Int, expYear: Int): String {
        val tokenResult = remoteDataSource.addCreditCard(number, expMonth, expYear)
        return tokenResult
    }

    /**
     * Returns the id produced by the remote transaction call, unchanged.
     */
    @Throws(InvalidResponseException::class)
    suspend fun addCreditCard(carId: Long, cardToken: String, cardName: String, discountId: Int, txnId: Long): Long {
        val responseId = remoteDataSource.creditCardTipCarTransaction(carId, cardToken, cardName, discountId, txnId)
        return responseId
    }

    @Throws(InvalidResponseException::class)
    suspend fun payForParking(carId: Long, txnId: Long, cardToken: String, cardName: String, discountId: Int, requestId: Long): Long {
        val responseId = remoteDataSource.creditCardTipLocationTransaction(carId, txnId, cardToken, cardName, discountId, requestId)
        return responseId
    }

    @Throws(InvalidResponseException::class)
    suspend fun startParking(locationId: Long, cardToken: String, cardName: String, discountId: Int, requestId: Long): Long {
        val responseId = remoteDataSource.creditCardTransaction(locationId, cardToken, cardName, discountId, requestId)
        return responseId
    }

    @Throws(InvalidResponseException::class)
    suspend fun fetchCreditCards(): List<CreditCardModel> {
        val cards = remoteDataSource.getCreditCards()
        val models = cards.map { it.toModel() }
        return models
    }

    /**
     * Here locationId is an Int, while the other repositories take it as a Long.
     */
    @Throws(InvalidResponseException::class)
    suspend fun getPaymentSummary(carId: Long, locationId: Int): PaymentSummary {
        val summaryEntity = remoteDataSource.getPaymentSummary(carId, locationId)
        val summary = summaryEntity.toModel()
        return summary
    }

    @Throws(InvalidResponseException::class)
    suspend fun getTipSummary(carId: Long, locationId: Int): TipSummary {
        val tipEntity = remoteDataSource.getTipSummary(carId, locationId)
        val summary = tipEntity.toModel()
        return summary
    }

    /**
     * Declares RequestException, not InvalidResponseException like the fetch and create methods
     * above.
     */
    @Throws(RequestException::class)
    suspend fun deleteCreditCard(profileId: String) {
        remoteDataSource.removeCreditCard(profileId)
    }

    @Throws(RequestException::class)
    suspend fun updateCreditCard(expMonth: Int, expYear: String) {
        remoteDataSource.sendTipReceipt(expMonth, expYear)
    }
}
