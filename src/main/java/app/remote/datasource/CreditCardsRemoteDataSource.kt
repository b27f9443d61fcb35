package app.remote.datasource

import app.core.StatefulComponent
import app.exception.ApiException
import app.remote.model.CreditCardModelRemote
import app.remote.model.PaymentSummary
import app.remote.model.TipSummary
import app.requests.AddCreditCardRequest
import app.requests.TipReceiptRequest
import app.requests.CreditCardTipCarRequest
import app.requests.CreditCardTipLocationRequest
import app.requests.CreditCardTransactionRequest
import parking.api.RestApi
import parking.api.unwrap

/**
 * Every call checks networkManager first. While it is not enabled, an ApiException is thrown and
 * no request is made to restApi.
 */
class CreditCardsRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent
) {
    suspend fun addCreditCard(
        creditCardNumber: String,
        expiryMonth: Int,
        expiryYear: Int
    ): String {
        // Checked before the request is built, so the card number and expiry are never sent while
        // the network component is disabled.
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.addCreditCard(
            AddCreditCardRequest(
                creditCardNumber = creditCardNumber,
                expiryMonth = expiryMonth,
                expiryYear = expiryYear
            )
        ).unwrap()
    }

    /**
     * The String profile id goes out in the creditCardProfileId field. The cvv must be supplied again for
     * every tip charge.
     */
    suspend fun creditCardTipCarTransaction(
        carId: Long,
        creditCardProfileId: String,
        cvv: String,
        tipAmount: Int,
        actionId: Long
    ): Long {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.createCarTip(
            CreditCardTipCarRequest(
                carId = carId,
                creditCardProfileId = creditCardProfileId,
                cvv = cvv,
                tipAmount = tipAmount,
                actionId = actionId
            )
        ).unwrap()
    }

    /**
     * Same as the car tip, but it charges against a location and area instead of a car. actionId
     * is sent as actionId.
     */
    suspend fun creditCardTipLocationTransaction(
        locationId: Long,
        areaId: Long,
        creditCardProfileId: String,
        cvv: String,
        tipAmount: Int,
        actionId: Long
    ): Long {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.createLocationTip(
            CreditCardTipLocationRequest(
                locationId = locationId,
                areaId = areaId,
                creditCardProfileId = creditCardProfileId,
                cvv = cvv,
                tipAmount = tipAmount,
                actionId = actionId
            )
        ).unwrap()
    }

    /**
     * couponCount is sent as couponCount. The Long result is the unwrapped response body.
     */
    suspend fun creditCardTransaction(
        locationId: Long,
        creditCardProfileId: String,
        cvv: String,
        couponCount: Int,
        actionId: Long
    ): Long {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.createCreditCardTransaction(
            CreditCardTransactionRequest(
                locationId = locationId,
                creditCardProfileId = creditCardProfileId,
                cvv = cvv,
                couponCount = couponCount,
                actionId = actionId
            )
        ).unwrap()
    }

    suspend fun getCreditCards(): List<CreditCardModelRemote> {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.getCreditCards().unwrap()
    }

    /**
     * Takes the same locationId as getTipSummary, with a coupon count instead of a tip amount.
     */
    suspend fun getPaymentSummary(locationId: Long, couponCount: Int): PaymentSummary {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.getPaymentSummary(locationId, couponCount).unwrap()
    }

    suspend fun getTipSummary(locationId: Long, tipAmount: Int): TipSummary {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        return restApi.getTipSummary(
            locationId,
            tipAmount
        ).unwrap()
    }

    suspend fun removeCreditCard(profileId: String) {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        restApi.deleteCreditCard(
            profileId
        )
    }

    /**
     * The tip is addressed by an Int id here, while the card calls take the String profile
     * id.
     */
    suspend fun sendTipReceipt(tipId: Int, email: String) {
        if (!networkManager.isEnabled()) {
            throw ApiException()
        }
        restApi.sendTipReceipt(tipId, TipReceiptRequest(email = email))
    }
}
