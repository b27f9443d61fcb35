/*
 * Keeps a phone number being typed as a country index plus a formatted string, and rebuilds that
 * string with libphonenumber's as-you-type formatter on each change. The constructors seed the
 * state either from a "code.number" string, through parseFullNumber, or from a country code alone.
 * inputDigit, inputPhone and deleteChar then edit currentPhone, and the getters derive formatted,
 * masked, raw or validated forms from currentPhone and currentCountry. An index of -1 means no
 * country, which switches several methods to the context's locale or to unformatted text. The
 * companion formats numbers without needing an instance.
 */
package app.phone

import android.content.Context
import app.ui.util.SystemBarHelper
import app.ui.util.getLocale
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber

class PhoneNumberFormatter(private val context: Context) {
    /**
     * One PhoneNumberUtil per instance, created from the context; the companion's formatNumber
     * creates its own on every call.
     */
    private val phoneUtil = PhoneNumberUtil.createInstance(context)
    /**
     * Index into Country.countries. -1 means no country, and getNumberPattern,
     * getNationalNumberMaxLength and getRawInternationalNumber each branch on it.
     */
    private var currentCountry = -1
    /**
     * Holds the text as shown: the formatter's output with its separators, or text stored verbatim
     * when there is no country.
     */
    private var currentPhone = ""
    /**
     * Joins code and number with "." so parseFullNumber can split them again; a null part becomes
     * empty, e.g. code "7" with a null number gives "7.".
     */
    constructor(context: Context, code: String?, number: String?, obscured: Boolean = false) : this(context) {
        // This body runs after all property initializers, including the later-declared isObscured
        // = false, so the value set here is kept.
        isObscured = obscured
        parseFullNumber (buildString {
            append(code ?: "")
            append(".")
            append(number ?: "")
        })

    }

    /**
     * Starts with an empty number and only selects the country; a null code is looked up as an
     * empty string.
     */
    constructor(context: Context, code: String?, obscured: Boolean = false) : this(context) {
        isObscured = obscured
        // Uses Country.indexOfCountry rather than the indexOfDialCode used by parseFullNumber, so
        // the same string may select a different country in each constructor.
        currentCountry = Country.indexOfCountry(code ?: "")
        currentPhone = ""
    }

    /**
     * How many leading digits getObscuredPhone replaces with '*'. deleteChar lowers it as the
     * number shrinks and sets it to -1 after deleting from an empty number.
     */
    private var hiddenDigitCount = 6
    private var isObscured = false

    fun inputDigit(nextChar: Char): String {
        // Only digits count toward the limit, so spaces and dashes added by formatting don't use
        // it up. At the limit, input is ignored and the current value is returned.
        val len: Int = currentPhone.replace("[^0-9]".toRegex(), "").length
        // For example, with an 11-digit pattern, a twelfth digit is ignored.
        if (len < getNationalNumberMaxLength()) {
            // With no country selected, the region comes from the device locale.
            val code = if (currentCountry < 0) {
                context.getLocale().country
            } else {
                val countryData: Country = Country.countries[currentCountry]
                countryData.country
            }
            // A new formatter is built on every keystroke, and every digit so far is replayed into
            // it. Non-digit characters are skipped, and if there are no digits at all currentPhone
            // becomes "".
            val phoneExample = phoneUtil.getAsYouTypeFormatter(code)
            // nextChar is appended even if it isn't a digit; the replay below then drops it.
            currentPhone += nextChar

            var formatted = ""
            val input_ = currentPhone
            for (index in 0..input_.lastIndex) {
                if (input_[index].isDigit()) formatted = phoneExample.inputDigit(input_[index])
            }
            currentPhone = formatted
        }
        // Returns masked text when isObscured is set, a flag that getObscuredPhone also sets.
        return if (isObscured) getObscuredPhone() else currentPhone
    }

    /**
     * Clears only the number and masking; currentCountry and hiddenDigitCount are left as they
     * are.
     */
    fun reset() : String {
        isObscured = false
        currentPhone = ""
        return ""
    }
    /**
     * Removes the last character, which may be a formatting character rather than a digit.
     * Deleting from an empty number resets it and turns masking off.
     */
    fun deleteChar(): String {
        // Without a country, the last character is removed here. With a country, the same removal
        // happens below, so the two paths differ only in the early return.
        if (currentPhone.isNotEmpty() && currentCountry == -1) {
            currentPhone = currentPhone.substring(0, currentPhone.length - 1)
            // Keeps the mask count within the remaining length; going from 6 to 5 characters
            // lowers it from 6 to 5.
            if (currentPhone.length < hiddenDigitCount) hiddenDigitCount--
            return if (isObscured) getObscuredPhone() else currentPhone
        } else if (currentPhone.isEmpty()) {
            // With -1, the masking loop in getObscuredPhone runs zero times.
            hiddenDigitCount = -1
            // reset turns masking off, so the value returned is plain "".
            reset()
            return currentPhone
        }
        if (currentPhone.isNotEmpty()) {
            currentPhone = currentPhone.substring(0, currentPhone.length - 1)
            if (currentPhone.length < hiddenDigitCount) hiddenDigitCount--
        }
        return if (isObscured) getObscuredPhone() else currentPhone
    }

    /**
     * On a parse failure, returns "+code number" unformatted.
     */
    fun formatInternational(countryCode: String, phoneNumber: String): String = try {
        // Parsing with an empty region works because of the leading '+'. On failure, ("48", "123")
        // gives "+48 123".
        phoneUtil.format(phoneUtil.parse("+$countryCode$phoneNumber", ""), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    } catch (ignored: NumberParseException) {
        "+$countryCode $phoneNumber"
    }

    /**
     * With no pattern, including when there is no country, formatNumber is used; with a pattern,
     * the number is prefixed with "+code ".
     */
    fun getFormattedNumber(): String = when (getNumberPattern()) {
        // With no country, getCountryCode() is "", so formatNumber receives currentPhone alone and
        // adds '+' itself.
        null -> Companion.formatNumber(context, getCountryCode() + currentPhone) ?: ""
        else -> formatWithCountryCode()
    }

    fun getCountryCode(): String =
        if (currentCountry >= 0) Country.countries[currentCountry].countryCode else ""

    /**
     * Turns masking on as a side effect. On a parse failure, returns currentPhone unmasked.
     */
    fun getObscuredPhone(): String {
        // An empty number returns "" without turning masking on.
        if (this.currentPhone.isEmpty()) return this.currentPhone
        val phone: String = this.currentPhone
        val unmaskedPhone: StringBuilder = StringBuilder(phone)
        this.isObscured = true

        try {
            val code = if (currentCountry < 0)
                context.getLocale().country
            else
                Country.countries[currentCountry].country
            // currentPhone is parsed as shown, separators included, against the chosen region.
            val phoneNumberData = phoneUtil.parse(this.currentPhone, code)
            // Masking is applied to the NATIONAL format, not to currentPhone, so its separators
            // can differ from the unmasked text.
            var obscuredPhone = phoneUtil.format(phoneNumberData, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            // Masks the first hiddenDigitCount digits from the left, e.g. "012 345 6789" with 6
            // gives "*** ***6789".
            for (i in 1..hiddenDigitCount) {
                // If hiddenDigitCount exceeds the number of digits, the extra passes find no digit
                // and change nothing.
                obscuredPhone = obscuredPhone.replaceFirst("\\d".toRegex(), "*")
            }

            return obscuredPhone
        } catch (ignored: io.michaelrocks.libphonenumber.android.NumberParseException) {
            return unmaskedPhone.toString()
        }
    }

    /**
     * Returns the selected country's pattern, or null with no country; the pattern itself may also
     * be null.
     */
    fun getNumberPattern() =
        if (currentCountry != -1) {
            val country = Country.countries[currentCountry]
            country.pattern
        } else null

    /**
     * Counts the digits of the country pattern, with N counted as a digit, e.g. "N (NNN)
     * NNN-NN-NN" gives 11. It is 12 with no country or no pattern.
     */
    fun getNationalNumberMaxLength() =
        if (currentCountry != -1 && getNumberPattern() != null) {
            Country.countries[currentCountry].pattern?.replace("N", "0")?.replace("\\D+".toRegex(), "")?.length ?: 0
        } else 12

    /**
     * A blank code returns currentPhone alone; code "48" with "123 456" gives "+48 123 456".
     */
    fun formatWithCountryCode(): String {
        val prefix = getCountryCode()
        return if (prefix.isNotBlank()) "+$prefix $currentPhone" else currentPhone
    }

    /**
     * Without a country, currentPhone is returned as is. Otherwise the result is
     * "+<dialCode>.<digits>", with the pattern's digits removed at their first occurrence, which
     * need not be at the start.
     */
    fun getRawInternationalNumber(): String? {
            return if (currentCountry == -1) currentPhone
        else {
            // All non-digits are removed first, e.g. "(123) 45" gives "12345".
            var formatted = currentPhone.replace("\\D+".toRegex(), "")
            getNumberPattern()?.run {
                // The pattern's digits act as a regex here: pattern "8 NNN" with digits "812"
                // gives "12". An all-N pattern yields an empty regex, which removes nothing.
                formatted = formatted.replaceFirst(replace("\\D+".toRegex(), "").toRegex(), "")
            }
            "+" + getCountryCode() + "." + formatted
        }
    }

    /**
     * Without a country, the text is stored verbatim. Otherwise each kept character ('^' and '*'
     * are kept as well as digits) goes through inputDigit, which appends, so this adds to any
     * existing number.
     */
    fun inputPhone(phone: String): String {
        if (currentCountry == -1) {
            currentPhone = phone
            return currentPhone
        }
        // The regex keeps '^' and '*' as well as digits, but inputDigit replays only digits, so
        // '^' and '*' never reach currentPhone.
        val digits = phone.replace("[^0-9^\\*]".toRegex(), "")
        val len: Int = digits.length
        for (i in 0 until len) {
            inputDigit(digits[i])
        }
        // Returns the unmasked number even when isObscured is set, unlike inputDigit.
        return currentPhone
    }

    /**
     * Expects "code.number". Without a ".", the whole string goes to inputPhone with the current
     * country.
     */
    fun parseFullNumber(phone: String): String {
        var processedPhone = phone
        if (processedPhone.contains(".")) {
            var phoneParts = processedPhone.split("\\.".toRegex()).toTypedArray()
            // Drops trailing empty parts but keeps the code part, e.g. "7.9123." gives
            // ["7", "9123"] and "." gives [""].
            phoneParts = phoneParts.copyOfRange(0, maxOf(1, phoneParts.indexOfLast { it.isNotEmpty() } + 1))
            // Only the digits of the code part are kept, so "+48" becomes "48".
            phoneParts[0] = phoneParts[0].replace("\\D+".toRegex(), "")
            // A blank code leaves currentCountry unchanged, so an already selected country is
            // kept.
            if (phoneParts[0].isNotBlank()) {
                currentCountry = Country.indexOfDialCode(phoneParts[0])
            }
            // An empty or unknown dial code falls back to defaultIndex (US).
            if (currentCountry < 0) {
                currentCountry = Country.defaultIndex()
            }

            processedPhone = ""

            // With nothing after the dot, processedPhone stays "" and only the country changes.
            if (phoneParts.size > 1) {
                if (getNumberPattern() != null) {
                val number = phoneParts[1]
                    // Removes the first match of the pattern's digits, so a prefix typed with the
                    // number isn't kept twice.
                    phoneParts[1] = number.replaceFirst(getNumberPattern()!!.replace("\\D+".toRegex(), "").toRegex(), "")
                }
                processedPhone = phoneParts[1]
            }
        }
        return inputPhone(processedPhone)
    }

    /**
     * A parse failure or an out-of-range country index, including -1, returns false instead of
     * throwing.
     */
    fun isValid():Boolean {
        // Parses '+', the dial code and currentPhone, separators included, with the country as the
        // region.
        try {
            val phoneNumberData = phoneUtil.parse(
                "+" + Country.countries[currentCountry].countryCode + currentPhone,
                Country.countries[currentCountry].country
            )
            return phoneUtil.isValidNumber(phoneNumberData)
        } catch (ignored: NumberParseException) {
        } catch (ignored: IndexOutOfBoundsException) {
        }
        return false
    }

    companion object Companion {
        /**
         * Returns the international format for a valid number and otherwise the input stripped to
         * '+' and digits, so no path here returns null.
         */
        fun formatNumber(context: Context, notFormattedPhoneNumber: String): String? {
            val phoneUtil = PhoneNumberUtil.createInstance(context)
            var phoneNumber: PhoneNumber? = null

            // Adds '+' so the number can be parsed without a region.
            val parsedPhoneNumber =
                if (!notFormattedPhoneNumber.startsWith("+")) (
                    "+$notFormattedPhoneNumber"
                ) else notFormattedPhoneNumber

            try {
                // A parse failure leaves phoneNumber null, which the next block handles.
                phoneNumber = phoneUtil.parse(parsedPhoneNumber, "")
            } catch (e: NumberParseException) {
            }
            try {
                // phoneNumber is still null if parsing failed; a NullPointerException here also
                // falls through to the stripped input.
                if (phoneUtil.isValidNumber(phoneNumber)) {
                    return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                }
            } catch (e: NullPointerException) {
            }
            // The fallback strips the original input to '+' and digits, e.g. "7 (912)" gives
            // "7912", without adding '+'.
            return notFormattedPhoneNumber.replace("[^+\\d]".toRegex(), "")
        }

        /**
         * The number as shown on screens: formatted for a known dial code, "-" when both parts
         * are blank.
         */
        fun format(context: Context, countryCode: String?, phoneNumber: String?): String =
            with(SystemBarHelper) { context.formatPhoneOrDefault(countryCode, phoneNumber) }

        /**
         * For example, "+48 (1)" gives "481", and null gives "".
         */
        fun extractDigits(type: String?): String {
            return type?.replace("\\D+".toRegex(), "") ?: ""
        }

        /**
         * Only checks whether a '+' appears anywhere in type, so "48+" is kept as it is.
         */
        fun concatWithPlus(type: String?, number: String?): String {

            // Adds '+' unless type already contains one anywhere. A blank type gives no prefix,
            // e.g. ("7", "900") gives "+7900" and (null, "900") gives "900".
            val prefix = if (!type.isNullOrBlank()) {
                if (type.contains("+")) {
                    "$type"
                } else {
                    "+$type"
                }
            } else {
                ""
            }
            // на случай если номер не передан
            return "${prefix}${number ?: ""}"
        }
    }
}
