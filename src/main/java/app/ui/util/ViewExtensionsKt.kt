/*
 * Collects extension helpers used across the UI: Context resource lookups, HTML text on a
 * TextView, drawable tinting, visibility checks inside a CoordinatorLayout or scroll view, small
 * string cleanups and enum mappings. Errors pass through two steps: Throwable.toErrorState turns
 * an exception into a Resource.Failure carrying an ErrorCode and a message, and
 * ErrorCode.getErrorMessageRes picks the string resource the user sees, for example through
 * showToast.
 */
package app.ui.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.enums.CreditCardType
import app.enums.ErrorCode
import app.exception.ApiException
import app.remote.model.NetworkErrorModelRemote as Error
import app.resource.Resource
import app.remote.ServerErrorCode
import app.remote.retrofitErrorHandler
import app.resources.Strings
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import pl.selvario.library.credit_card.enums.CardType
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException
import pl.selvario.tez.vipparker.model.exception.LogOutException
import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView
import retrofit2.HttpException

/************************************/
/** TextView */
/************************************/

/**
 * TextView text appearance settings
 */
fun TextView.setTextAppearanceRes(@StyleRes res: Int) {
    setTextAppearance(res)
}

/**
 * TextView html text settings
 * @see String.escapeForHtml
 */
fun TextView.setHtmlText(htmlContent: String, escapeInputHtml: Boolean = true) {
    val content = if (escapeInputHtml) htmlContent.escapeForHtml() else htmlContent
    // Escaping turns newlines into "<br/>", which Html.fromHtml would otherwise collapse into
    // spaces; other markup in the input is parsed either way.
    text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Number formatting.
 * @param value Number to be formatted
 * @param pattern format pattern
 * @return formatted number
 */
fun formatNumber(value: Int, pattern: String): String = (NumberFormat.getInstance() as DecimalFormat).apply {
    // Relies on the default-locale NumberFormat being a DecimalFormat, so the pattern keeps that
    // locale's separators; pattern "00" turns 5 into "05".
    applyPattern(pattern)
}.format(value)

fun Context.getColorValue(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes);
}

fun Context.getLocale(): Locale {
    // Takes the first entry of the configuration's locale list, which is the top preferred locale.
    return resources.configuration.locales[0]
}

fun Context.getDrawableRes(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun Throwable.toErrorState(): Resource.Failure {
    // The first matching branch wins. ApiException is grouped with the network failures as
    // NO_INTERNET_CONNECTION, and any unmapped throwable gives UNKNOWN with a null message.
    val pair = when (this) {
        is CancellationException -> ErrorCode.CANCELLED to this.message
        is LogOutException -> ErrorCode.FORCE_LOGOUT to this.message
        is InvalidResponseException -> ErrorCode.INVALID_RESPONSE to this.message
        is ApiException, is UnknownHostException, is ConnectException -> ErrorCode.NO_INTERNET_CONNECTION to this.message
        is SocketTimeoutException -> ErrorCode.SOCKET_TIMEOUT_EXCEPTION to this.message
        is HttpException -> {
            val error: Error = this.retrofitErrorHandler()
            // A missing server code falls back to UNKNOWN, while the message always comes from the
            // parsed error body.
            val code = error.code?.let { ServerErrorCode.toErrorCode(it) } ?: ErrorCode.UNKNOWN
            code to error.message
        }
        else -> ErrorCode.UNKNOWN to null
    }
    return Resource.Failure(pair.first, pair.second)
}

fun Context.getFontRes(@FontRes fontRes: Int): Typeface? {
    return ResourcesCompat.getFont(this, fontRes)
}

fun String.escapeForHtml(): String {
    val sb = StringBuilder()
    // Only newlines and '%' are rewritten; '%' becomes its entity, which shows as one '%'. Every
    // other character is copied as is.
    for (c in this) {
        when (c) {
            '\n' -> sb.append("<br/>")
            '%' -> sb.append("&#37;")
            else -> sb.append(c)
        }
    }
    // Trimming runs after newlines have become "<br/>", so " a\n" ends as "a<br/>".
    return sb.toString().trim()
}


fun CoordinatorLayout.hasSpaceBelow(view: View, appBarHeight: Int, appBarOffset: Int): Boolean {
    val visibleFrame = Rect()
    getDrawingRect(visibleFrame)
    // Compares the layout height minus the app bar height and offset with the view's bottom
    // + 20 px. view.y is relative to the view's parent and includes translation.
    val requiredBottom = view.y + view.height + 20 // Add a margin of 20 pixels
    // Example: height 1000, app bar 200 and offset 50 leave 750. A view at y 600 with height 120
    // needs 740, so the result is true.
    return height - appBarHeight - appBarOffset >= requiredBottom
}


fun BetterFocusingNestedScrollView.isInViewport(view: View): Boolean {
    val scrollBounds = Rect()
    getDrawingRect(scrollBounds)
    // getDrawingRect includes the current scroll offset. With scrollY 300 and height 800 the
    // bottom is 1100, so a view ending at 1090 still fits with its 10 px margin.
    val requiredBottom = view.y + view.height + 10 // Add a margin of 10 pixels
    return scrollBounds.bottom >= requiredBottom
}

/**
 * Tint drawable to desired color.
 * @param resColor Color to be applied to icon.
 * @return Tinted icon.
 */
fun Drawable.tintDrawable(@ColorRes resColor: Int, context: Context?): Drawable {
    // A null context gives a null color, so the drawable comes back untouched.
    return applyTint(context?.getColorValue(resColor))
}

/**
 * Applies a color filter to the drawable; returns it unchanged when the color is null.
 */
fun Drawable.applyTint(color: Int?): Drawable = color?.let {
    // Mutating first keeps the filter from changing the shared constant state of other drawables
    // loaded from the same resource.
    mutate()
    setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
    this
} ?: this

/**
 * Both '.' and ',' are removed, so "1.234,56" becomes "123456" and the decimal part merges into
 * the digits.
 */
fun String.stripGroupingSeparators(): String = replace(".", "").replace(",", "")

/**
 * Only the plain space character is removed; tabs and non-breaking spaces remain.
 */
fun String.stripSpaces(): String = replace(" ", "")

/**
 * Any CreditCardType not listed below maps to UNKNOWN_CARD.
 */
fun CreditCardType.toCardType(): CardType {
    return when (this) {
        CreditCardType.VISA -> CardType.VISA_CARD
        CreditCardType.MASTER_CARD -> CardType.MASTER_CARD
        CreditCardType.AMERICAN_EXPRESS -> CardType.AMERICAN_EXPRESS_CARD
        CreditCardType.DINERS_CLUB -> CardType.DINERS_CLUB_CARD
        CreditCardType.DISCOVER -> CardType.DISCOVER_CARD
        CreditCardType.JCB -> CardType.JCB_CARD
        else -> CardType.UNKNOWN_CARD
    }
}

@StringRes
fun ErrorCode.getErrorMessageRes() = when (this) {
    ErrorCode.NO_INTERNET_CONNECTION -> Strings.errorNoInternetConnection
    ErrorCode.INVALID_RESPONSE, ErrorCode.SERVER_COMMUNICATION_ERROR -> Strings.errorServerCommunication
    ErrorCode.SOCKET_TIMEOUT_EXCEPTION -> Strings.errorSocketTimeout
    ErrorCode.UNAUTHORIZED_ACCESS -> Strings.errorUnauthorizedAccess
    ErrorCode.UNSUPPORTED_API_VERSION, ErrorCode.RESOURCE_NOT_FOUND, ErrorCode.INCORRECT_PARAMETERS -> Strings.errorIncorrectRequest
    ErrorCode.RESOURCE_ALREADY_EXISTS -> Strings.errorResourceAlreadyExists
    ErrorCode.VIP_BLACKLISTED -> Strings.errorVipBlacklisted
    ErrorCode.COUPON_COUNT_LIMIT_EXCEEDED -> Strings.errorCouponCountLimitExceeded
    ErrorCode.TRANSACTION_AMOUNT_LIMIT_EXCEEDED -> Strings.errorTransactionAmountLimitExceeded
    ErrorCode.TRANSACTION_REJECTED -> Strings.errorTransactionRejected
    ErrorCode.AREA_INACTIVE -> Strings.errorAreaInactive
    ErrorCode.INVALID_ACCOUNT_EMAIL -> Strings.errorInvalidAccountEmail
    ErrorCode.INVALID_CREDIT_CARD_FORMAT -> Strings.errorInvalidCreditCardFormat
    ErrorCode.CREDIT_CARD_BLACKLISTED -> Strings.errorCreditCardBlacklisted
    ErrorCode.CAR_REQUEST_BLACKLISTED -> Strings.errorCarRequestBlacklisted
    ErrorCode.RESIDENTIAL_VALIDATIONS_DISABLED -> Strings.errorResidentialValidationsDisabled
    ErrorCode.UNKNOWN_SERVER_ERROR -> Strings.errorUnknownServer
    ErrorCode.VEHICLE_NOT_PARKED -> Strings.errorVehicleNotParked
    ErrorCode.CONFIGURATION_MISMATCH -> Strings.errorConfigurationMismatch
    ErrorCode.TIPPING_UNAVAILABLE_ON_LOCATION -> Strings.errorTippingUnavailableOnLocation
    else -> Strings.errorUnknown
}

fun Context.showToast(@StringRes messageRes: Int) {
    // The string is resolved right away and shown for the short duration.
    Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
}
