/*
 * Formats a phone number for display and reads system bar heights from the platform's own
 * dimension resources.
 */
package app.ui.util

import android.content.Context
import app.phone.Country
import app.phone.PhoneNumberFormatter

object SystemBarHelper {

    fun Context.formatPhoneOrDefault(countryCode: String?, phoneNr: String?): String {
        // Formatting goes ahead if either part is non-blank; when both are null or blank the
        // result is "-".
        return if ((!countryCode.isNullOrBlank()) || (!phoneNr.isNullOrBlank())) {
            val dialCode = countryCode?.replace("+", "").orEmpty()
            // The "+" is removed only for this lookup, so "+48" is checked as "48". An unknown
            // dial code goes to formatInternational with the "+" still in place.
            if (Country.indexOfDialCode(dialCode) != -1) {
                PhoneNumberFormatter(
                    this, countryCode, phoneNr
                ).getFormattedNumber()
            } else {
                val formatter = PhoneNumberFormatter(this)
                formatter.formatInternational(countryCode.orEmpty(), phoneNr.orEmpty())
            }
        } else {
            "-"
        }
    }

    /**
     * Gets the height of the status bar.
     */
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when no such resource exists, so the height then falls back to
        // 0.
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Gets the height of the navigation bar.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resourceId =
            context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

}
