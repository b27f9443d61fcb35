/*
 * Declares the parking service's HTTP endpoints for Retrofit, which builds the implementation from
 * the annotations. Each relative path resolves against the Retrofit base URL, @Path arguments fill
 * the braced segments, @Body objects go through the configured converter, and @Header arguments
 * become request headers. Every RestApi method is a suspend function returning ApiResponse,
 * covering the account, cars and drivers, car requests, credit cards, locations, messages, ticket
 * validation, payments and tips. The nested LogOutService holds the calls that set their own
 * Authorization or ApiKey header.
 */
package parking.api

import app.config.ApiConfig
import app.remote.model.AccountRemote
import app.remote.model.AddLocationResponse
import app.remote.model.AreaDto
import app.remote.model.CarDetailsDto
import app.remote.model.CarDto
import app.remote.model.CreditCardModelRemote
import app.remote.model.HistoryModelRemote
import app.remote.model.LocationAreaModelRemote
import app.remote.model.LocationModelRemote
import app.remote.model.MessageModelRemote
import app.remote.model.PaymentSummary
import app.remote.model.TicketModelRemote
import app.remote.model.TipSummary
import app.remote.model.TokenRemote
import app.requests.AccountRequest
import app.requests.AddCarDriverRequest
import app.requests.AddCarRequestRequest
import app.requests.AddCreditCardRequest
import app.requests.TipReceiptRequest
import app.requests.CreditCardTipCarRequest
import app.requests.CreditCardTipLocationRequest
import app.requests.CreditCardTransactionRequest
import app.requests.DeviceStateRequest
import app.requests.ParkingReceiptRequest
import app.requests.SendAuthorizationCodeRequest
import app.requests.SendMessageRequest
import app.requests.SendValidationReceiptRequest
import app.requests.UpdateLocationRequest
import app.requests.VerifyAuthorizationCodeRequest
import app.remote.model.VerifyAuthorizationResponse
import android.util.Base64
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RestApi {

    @GET("Account/Information")
    suspend fun getAccountInformation(): ApiResponse<AccountRemote>

    /**
     * The caller passes the Accept-Language value on every call because there is no default;
     * getCars and getCar work the same way.
     */
    @GET("Account/History")
    suspend fun getHistory(@Header(value = "Accept-Language") language: String): ApiResponse<HistoryModelRemote>

    @PUT("Account")
    suspend fun updateAccount(@Body request: AccountRequest): ApiResponse<Unit>

    @GET("VipCar")
    suspend fun getCars(@Header(value = "Accept-Language") language: String): ApiResponse<List<CarDto>>

    /**
     * vipCarId is written into the path as text, so car 42 requests VipCar/42.
     */
    @GET("VipCar/{vipCarId}")
    suspend fun getCar(@Header(value = "Accept-Language") language: String, @Path("vipCarId") vipCarId: Long): ApiResponse<CarDetailsDto>

    @DELETE("VipCar/{vipCarId}")
    suspend fun deleteCar(@Path("vipCarId") vipCarId: Long): ApiResponse<Unit>

    /**
     * The car id goes in the path and the AddCarDriverRequest is the serialized body. The response
     * body is decoded as a Long.
     */
    @POST("CarDriver/Add/{vipCarId}")
    suspend fun addCarDriver(
        @Path("vipCarId") vipCarId: Long,
        @Body addCarDriverRequest: AddCarDriverRequest
    ): ApiResponse<Long>

    @POST("Parking/SendReceipt/{carId}")
    suspend fun sendParkingReceipt(
        @Path("carId") carId: Long,
        @Body request: ParkingReceiptRequest
    ): ApiResponse<Unit>

    /**
     * Both ids are path segments in the order carId then locationId, so car 7 at location 3
     * requests CarRequest/Areas/7/3.
     */
    @GET("CarRequest/Areas/{carId}/{locationId}")
    suspend fun getCarRequestAreas(
        @Path("carId") carId: Long,
        @Path("locationId") locationId: Long
    ): ApiResponse<List<AreaDto>>

    @POST("CarRequest/Add/{carId}")
    suspend fun addCarRequest(
        @Path("carId") carId: Long,
        @Body addCarRequestRequest: AddCarRequestRequest
    ): ApiResponse<Unit>

    @DELETE("CarRequest/{carId}")
    suspend fun deleteCarRequest(@Path("carId") carId: Long): ApiResponse<Unit>

    @GET("CreditCard")
    suspend fun getCreditCards(): ApiResponse<List<CreditCardModelRemote>>

    @POST("CreditCard/Add")
    suspend fun addCreditCard(@Body request: AddCreditCardRequest): ApiResponse<String>

    /**
     * Credit cards are addressed by a String profile id, unlike the Long ids used elsewhere.
     * Retrofit URL-encodes it because encoded is not set.
     */
    @DELETE("CreditCard/{creditCardProfileId}")
    suspend fun deleteCreditCard(@Path("creditCardProfileId") creditCardProfileId: String): ApiResponse<Unit>

    @GET("VipLocation/Areas/{locationId}")
    suspend fun getLocationAreas(
        @Path("locationId") locationId: Long
    ): ApiResponse<List<LocationAreaModelRemote>>

    @GET("VipLocation/Assignable")
    suspend fun getAssignableLocations(): ApiResponse<List<LocationModelRemote>>

    /**
     * This POST carries only the path id and has no body. The response is decoded as
     * AddLocationResponse.
     */
    @POST("VipLocation/{locationId}")
    suspend fun addLocation(
        @Path("locationId") locationId: Long
    ): ApiResponse<AddLocationResponse>

    @DELETE("VipLocation/{locationId}")
    suspend fun deleteLocation(
        @Path("locationId") locationId: Long
    ): ApiResponse<Unit>

    @PUT("VipLocation/{locationId}")
    suspend fun updateLocation(
        @Path("locationId") locationId: Long,
        @Body request: UpdateLocationRequest
    ): ApiResponse<Unit>

    @POST("Message/Send/{carId}")
    suspend fun sendMessage(
        @Path("carId") carId: Long,
        @Body request: SendMessageRequest
    ): ApiResponse<MessageModelRemote>

    @GET("Message/{carId}")
    suspend fun getMessages(
        @Path("carId") carId: Long
    ): ApiResponse<List<MessageModelRemote>>

    @PUT("VipDevice")
    suspend fun updateDeviceState(
        @Body request: DeviceStateRequest
    ): ApiResponse<Unit>

    /**
     * The search text is a path segment, so Retrofit URL-encodes it. A search of "AB 12" with type
     * 1 requests Validation/TicketsToValidate/AB%2012/1.
     */
    @GET("Validation/TicketsToValidate/{searchQuery}/{searchParamType}")
    suspend fun getTicketsToValidate(
        @Path("searchQuery") search: String,
        @Path("searchParamType") searchParamType: Int,
    ): ApiResponse<TicketModelRemote>

    /**
     * Both values travel as path segments, so location 5 with 2 coupons requests
     * CreditCard/PaymentSummary/5/2.
     */
    @GET("CreditCard/PaymentSummary/{locationId}/{couponCount}")
    suspend fun getPaymentSummary(
        @Path("locationId") locationId: Long,
        @Path("couponCount") couponCount: Int,
    ): ApiResponse<PaymentSummary>

    @POST("CreditCard/Transaction")
    suspend fun createCreditCardTransaction(
        @Body request: CreditCardTransactionRequest
    ): ApiResponse<Long>

    @GET("CreditCard/Tip/Summary/{locationId}/{tipAmount}")
    suspend fun getTipSummary(
        @Path("locationId") locationId: Long,
        @Path("tipAmount") tipAmount: Int,
    ): ApiResponse<TipSummary>

    @POST("CreditCard/Tip/Car")
    suspend fun createCarTip(
        @Body request: CreditCardTipCarRequest
    ): ApiResponse<Long>

    @POST("CreditCard/Tip/Location")
    suspend fun createLocationTip(
        @Body request: CreditCardTipLocationRequest
    ): ApiResponse<Long>

    @POST("CreditCard/Tip/SendReceipt/{tipId}")
    suspend fun sendTipReceipt(
        @Path("tipId") tipId: Int,
        @Body request: TipReceiptRequest
    ): ApiResponse<Unit>

    @POST("Validation/SendReceipt/{locationId}")
    suspend fun sendValidationReceipt(
        @Path("locationId") locationId: Long,
        @Body request: SendValidationReceiptRequest
    ): ApiResponse<Unit>

    /**
     * Validation is a POST with no body; the car id and the coupon count are both path segments.
     */
    @POST("Validation/ValidateTicket/{carId}/{couponCount}")
    suspend fun validateTicket(
        @Path("carId") carId: Long,
        @Path("couponCount") couponCount: Int,
    ): ApiResponse<Unit>

    /**
     * Retrofit treats this as a separate interface, so it needs its own create call. Its methods
     * pass credentials as explicit header arguments, which the RestApi methods never declare.
     */
    interface LogOutService {
        // The caller supplies the full Authorization value here; unlike refreshToken, this method
        // has no default.
        @DELETE("VipDevice")
        suspend fun logOut(
            @Header(value = "Authorization") authorization: String
        ): ApiResponse<Unit>

        // This is not a suspend function. It returns a Call that sends nothing until execute or
        // enqueue is called. When a Kotlin call omits the header, the default is built at that
        // moment from ApiConfig.accessToken() with a Bearer prefix.
        @POST("Account/RefreshToken")
        fun refreshToken(
            @Header(value = "Authorization") authorization: String = "Bearer ${ApiConfig.accessToken()}",
        ): Call<ApiResponse<TokenRemote>>

        // When apiKey is omitted, the ApiConfig key is turned into UTF-8 bytes and Base64-encoded
        // with NO_WRAP, so no line break ends up in the header value.
        @POST("Account/SendAuthorizationCode")
        suspend fun sendAuthorizationCode(
            @Body request: SendAuthorizationCodeRequest,
            @Header(value = "ApiKey") apiKey: String = Base64.encodeToString(
                ApiConfig.apiKey().toByteArray(), Base64.NO_WRAP
            ),
        ): ApiResponse<Unit>

        // Uses the same ApiKey default as sendAuthorizationCode, computed afresh on each call that
        // omits it.
        @POST("Account/VerifyAuthorizationCode")
        suspend fun verifyAuthorizationCode(
            @Body request: VerifyAuthorizationCodeRequest,
            @Header(value = "ApiKey") apiKey: String = Base64.encodeToString(
                ApiConfig.apiKey().toByteArray(), Base64.NO_WRAP
            ),
        ): ApiResponse<VerifyAuthorizationResponse>
    }
}
