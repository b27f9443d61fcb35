/*
 * Wraps the credit card remote data source with suspend calls for adding cards, tip and coupon
 * payments, card lists, payment and tip summaries, card removal and tip receipts. The class holds
 * no state, and every call goes straight to the server. Card lists and summaries are mapped with
 * toModel; payment calls pass their arguments through unchanged and return the server's Long
 * result.
 */
package data.repository

import app.errors.RequestException
import app.model.CreditCardModel
import app.model.PaymentSummary
import app.model.TipSummary
import app.remote.datasource.CreditCardsRemoteDataSource
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException

class CreditCardsRepository(
    private val remoteDataSource: CreditCardsRemoteDataSource
) {
    @Throws(InvalidResponseException::class)
    suspend fun getCardToken(number: String, expMonth: Int, expYear: Int): String {
        val tokenResult = remoteDataSource.addCreditCard(number, expMonth, expYear)
        return tokenResult
    }

    /**
     * A car tip is addressed by carId, and a location tip by locationId plus areaId. Both pass
     * tipAmount and actionId through untouched.
     */
    @Throws(InvalidResponseException::class)
    suspend fun payCarTip(carId: Long, cardToken: String, cvv: String, tipAmount: Int, actionId: Long): Long {
        return remoteDataSource.creditCardTipCarTransaction(carId, cardToken, cvv, tipAmount, actionId)
    }

    @Throws(InvalidResponseException::class)
    suspend fun payLocationTip(locationId: Long, areaId: Long, cardToken: String, cvv: String, tipAmount: Int, actionId: Long): Long {
        return remoteDataSource.creditCardTipLocationTransaction(locationId, areaId, cardToken, cvv, tipAmount, actionId)
    }

    /**
     * couponCount is forwarded as given. getPaymentSummary takes the same locationId and count.
     */
    @Throws(InvalidResponseException::class)
    suspend fun buyCoupons(locationId: Long, cardToken: String, cvv: String, couponCount: Int, actionId: Long): Long {
        return remoteDataSource.creditCardTransaction(locationId, cardToken, cvv, couponCount, actionId)
    }

    @Throws(InvalidResponseException::class)
    suspend fun fetchCreditCards(): List<CreditCardModel> {
        val cards = remoteDataSource.getCreditCards()
        val models = cards.map { it.toModel() }
        return models
    }

    @Throws(InvalidResponseException::class)
    suspend fun getPaymentSummary(locationId: Long, couponCount: Int): PaymentSummary {
        val summaryEntity = remoteDataSource.getPaymentSummary(locationId, couponCount)
        val summary = summaryEntity.toModel()
        return summary
    }

    @Throws(InvalidResponseException::class)
    suspend fun getTipSummary(locationId: Long, tipAmount: Int): TipSummary {
        val tipEntity = remoteDataSource.getTipSummary(locationId, tipAmount)
        val summary = tipEntity.toModel()
        return summary
    }

    /**
     * These two calls declare RequestException, not the InvalidResponseException declared by the
     * other calls.
     */
    @Throws(RequestException::class)
    suspend fun deleteCreditCard(profileId: String) {
        remoteDataSource.removeCreditCard(profileId)
    }

    @Throws(RequestException::class)
    suspend fun sendTipReceipt(tipId: Int, email: String) {
        remoteDataSource.sendTipReceipt(tipId, email)
    }
}
