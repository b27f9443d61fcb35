/*
 * Hides most digits of a phone number for display.
 */
package app.util

object PhoneFormatter {
    /**
     * The phone number with all but its last three digits masked, after the country code, e.g.
     * "+48 ******789".
     */
    fun obscure(countryCode: String, phoneNumber: String): String {
        val digits = phoneNumber.filter { it.isDigit() }
        val visible = digits.takeLast(3)
        // Leading '+' signs are dropped so the output has exactly one; with three digits or fewer
        // nothing is masked.
        return "+${countryCode.trimStart('+')} ${"*".repeat(digits.length - visible.length)}$visible"
    }
}
