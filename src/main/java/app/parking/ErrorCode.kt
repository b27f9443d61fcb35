/*
 * Maps numeric error codes sent by the server to constants through Gson, then converts them to the
 * app-level error enum through an explicit table. One constant has no wire code, and the numeric
 * server code 5000 maps to the app's unknown-error value.
 */
package app.parking

import com.google.gson.annotations.SerializedName as JsonName

enum class ErrorCode {
    /**
     * This constant has no annotation, so Gson matches it only by the literal string
     * SERVER_COMMUNICATION_ERROR and never by a numeric code.
     */
    SERVER_COMMUNICATION_ERROR,

    @JsonName("4001")
    UNAUTHORIZED_ACCESS,

    @JsonName("4002")
    UNSUPPORTED_API_VERSION,

    @JsonName("4003")
    INVALID_ACCOUNT_EMAIL,

    @JsonName("4004")
    RESOURCE_NOT_FOUND,

    @JsonName("4005")
    INVALID_CREDIT_CARD_FORMAT,

    @JsonName("4006")
    INCORRECT_PARAMETERS,

    /**
     * No constant carries 4007 or 4008, so those codes match nothing in this enum.
     */
    @JsonName("4009")
    RESOURCE_ALREADY_EXISTS,

    @JsonName("4010")
    VIP_BLACKLISTED,

    @JsonName("4011")
    COUPON_COUNT_LIMIT_EXCEEDED,

    @JsonName("4012")
    TRANSACTION_AMOUNT_LIMIT_EXCEEDED,

    @JsonName("4013")
    TRANSACTION_REJECTED,

    @JsonName("4014")
    AREA_INACTIVE,

    @JsonName("4015")
    VEHICLE_NOT_PARKED,

    @JsonName("4016")
    CONFIGURATION_MISMATCH,

    @JsonName("5000")
    OTHER_ERROR;

    companion object {
        /**
         * This is an extension declared inside the companion, so callers need the companion in
         * scope, as in with(ErrorCode) { code.toModelError() }. The table is written out by hand,
         * so the names on the two sides may differ. OTHER_ERROR is the only constant that reaches
         * the else branch and becomes UNKNOWN_SERVER_ERROR.
         */
        fun ErrorCode.toModelError(): app.enums.ErrorCode = when (this) {
            UNAUTHORIZED_ACCESS -> app.enums.ErrorCode.UNAUTHORIZED_ACCESS
            UNSUPPORTED_API_VERSION -> app.enums.ErrorCode.UNSUPPORTED_API_VERSION
            INVALID_ACCOUNT_EMAIL -> app.enums.ErrorCode.INVALID_ACCOUNT_EMAIL
            RESOURCE_NOT_FOUND -> app.enums.ErrorCode.RESOURCE_NOT_FOUND
            INVALID_CREDIT_CARD_FORMAT -> app.enums.ErrorCode.INVALID_CREDIT_CARD_FORMAT
            INCORRECT_PARAMETERS -> app.enums.ErrorCode.INCORRECT_PARAMETERS
            RESOURCE_ALREADY_EXISTS -> app.enums.ErrorCode.RESOURCE_ALREADY_EXISTS
            VIP_BLACKLISTED -> app.enums.ErrorCode.VIP_BLACKLISTED
            COUPON_COUNT_LIMIT_EXCEEDED -> app.enums.ErrorCode.COUPON_COUNT_LIMIT_EXCEEDED
            TRANSACTION_AMOUNT_LIMIT_EXCEEDED -> app.enums.ErrorCode.TRANSACTION_AMOUNT_LIMIT_EXCEEDED
            TRANSACTION_REJECTED -> app.enums.ErrorCode.TRANSACTION_REJECTED
            AREA_INACTIVE -> app.enums.ErrorCode.AREA_INACTIVE
            VEHICLE_NOT_PARKED -> app.enums.ErrorCode.VEHICLE_NOT_PARKED
            CONFIGURATION_MISMATCH -> app.enums.ErrorCode.CONFIGURATION_MISMATCH
            SERVER_COMMUNICATION_ERROR -> app.enums.ErrorCode.SERVER_COMMUNICATION_ERROR
            else -> app.enums.ErrorCode.UNKNOWN_SERVER_ERROR
        }
    }
}
