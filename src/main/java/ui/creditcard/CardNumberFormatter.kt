/*
 * Turns raw card-number and expiry input into display strings for the card form. CardType picks a
 * format and a length for each number, and CardFormConfig supplies the mask character, separators
 * and placeholder. Each number method first strips the group separator and placeholder, so the
 * bare digits can be laid into the format again. normalizeExpiry rebuilds month and year around
 * the expiry separator.
 */
package ui.creditcard

import app.styles.CardFormConfig
import pl.selvario.library.credit_card.enums.CardType
import java.util.Calendar

/**
 * Utility for formatting and validating credit card numbers for the credit card form.
 */
internal object CardNumberFormatter {
    
    /**
     * Read once, when the object is first used. Calendar.MONTH is zero-based, so the next line
     * adds 1 to give 1..12.
     */
    private val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    private val currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1
    
    /**
     * Formats a complete card number string based on the detected card type.
     */
    fun formatNumber(
        cardNumber: String
    ): String {
        val temp = cardNumber
            .replace(CardFormConfig.getGroupSeparator(), "")
            .replace(CardFormConfig.getCardNumberPlaceholder(), "")
        val cardType = CardType.fromCardNumber(temp)
        val format = cardType.getCardNumberFormat(temp)
        val builder = StringBuilder()
        var dataPosition = 0

        // Walks the whole format and appends one character per position, so once the digits run
        // out, the remaining mask characters are copied as they are. For example, four digits in a
        // 19-character format still fill all 19 positions before spaces become the placeholder.
        for (formatPosition in format.indices) {
            if (format[formatPosition] == CardFormConfig.getMaskChar()
                && temp.length > dataPosition) {
                builder.append(temp[dataPosition])
                dataPosition += 1
            } else {
                builder.append(format[formatPosition])
            }
        }

        return builder.toString()
            .replace(" ", CardFormConfig.getCardNumberPlaceholder())
    }

    /**
     * Formats a partial card number during typing using a mask format.
     */
    fun formatPartialNumber(
        cardNumber: String
    ): String {
        val digits = cardNumber
            .replace(CardFormConfig.getGroupSeparator(), "")
            .replace(CardFormConfig.getCardNumberPlaceholder(), "")
        val cardType = CardType.fromCardNumber(digits)
        val format = cardType.getCardNumberFormat(digits)
        val builder = StringBuilder()
        var dataPosition = 0

        var formatPosition = 0
        // Stops as soon as the digits are used up, so literals after the last digit are not
        // appended and the text grows only as the user types. Spaces become the group separator
        // here instead of the placeholder.
        while (formatPosition < format.length && digits.length > dataPosition){
            if (format[formatPosition] ==  CardFormConfig.getMaskChar()) {
                builder.append(digits[dataPosition])
                dataPosition += 1
            } else {
                builder.append(format[formatPosition])
            }

            formatPosition += 1
        }

        return builder.toString()
            .replace(" ", CardFormConfig.getGroupSeparator())
    }

    /**
     * Normalizes card number by removing separators.
     */
    fun normalizeNumber(
        cardNumber: String
    ): String {
        return removeSeparators(cardNumber)
    }

    fun removeSeparators(cardNumber: String, separator:String? = null) : String {
        return if(separator == null) {
            cardNumber
                .replace(CardFormConfig.getGroupSeparator(), "")
                .replace(CardFormConfig.getCardNumberPlaceholder(), "")
        } else cardNumber.replace(separator, "")

    }
    
    /**
     * Normalizes an expiry date: when a year part follows, the month is capped at 12
     * and joined to the year with the expiry separator.
     */
    fun normalizeExpiry(expirationDate: String): String {

        val dateParts = expirationDate
            .replace(CardFormConfig.getExpiryDateSeparator(), "")

        // After the separator is removed, input shorter than two characters is returned as it is,
        // and exactly two characters return the month as typed, uncapped. Three to five characters
        // keep the partial year. Six or more take characters 2..5 as the year and drop the rest.
        // For example, "1325" gives "12", the separator and "25", and "a125" gives "01", the
        // separator and "25".
        if(dateParts.length >= 2){
            val month = dateParts.substring(0, 2)

            var formattedMonth = "01"
            try {
                formattedMonth = if (month.toInt() > 12) "12" else month
            } catch (e: Exception) {
                // not a number: the month stays "01"
            }

            val res = if(dateParts.length >= 6){
                var year = dateParts.substring(2, 6)
                try {
                    year.toInt()
                } catch (e: Exception) {
                    // A four-character year that is not a number is replaced by the current year.
                    year = Calendar.getInstance().get(Calendar.YEAR).toString()
                }
                "${formattedMonth}${CardFormConfig.getExpiryDateSeparator()}$year"

            }else if(dateParts.length > 2){
                val partialYear = dateParts.substring(2)
                "${formattedMonth}${CardFormConfig.getExpiryDateSeparator()}$partialYear"
            }else {
                month
            }
            return res

        }else return dateParts
    }

    fun buildExpiry(month: String, year: String) : String {
        // normalizeExpiry removes the separator added here, so month and year are effectively
        // concatenated and split again at position 2.
        return normalizeExpiry("$month${CardFormConfig.getExpiryDateSeparator()}$year")
    }
    
    /**
     * Validates if the card number length is correct for the detected card type.
     */
    fun isValidLength(cardNumber: String): Boolean {
        val selectedCardNumber = removeSeparators(cardNumber)

        val cardType = CardType
            .fromCardNumber(selectedCardNumber)

        
        // Compares against the length CardType reports for this number, so the result depends on
        // which type was detected.
        return selectedCardNumber.length ==
                cardType.getCardNumberLength(selectedCardNumber)
    }
}
