// Stand-in for the card-form library's CardType (pl.selvario.library.credit_card, not served):
// card brand by number prefix, with its valid lengths and display grouping.
package pl.selvario.library.credit_card.enums

import app.styles.CardFormConfig
import ui.creditcard.CardSelector

enum class CardType(
    private val prefixes: List<IntRange>,
    private val lengths: List<Int>,
    private val groups: List<Int>,
) {
    DEFAULT(emptyList(), listOf(16), listOf(4, 4, 4, 4)),
    UNKNOWN_CARD(emptyList(), listOf(16), listOf(4, 4, 4, 4)),
    AMERICAN_EXPRESS_CARD(listOf(34..34, 37..37), listOf(15), listOf(4, 6, 5)),
    MASTER_CARD(listOf(51..55, 2221..2720), listOf(16), listOf(4, 4, 4, 4)),
    VISA_CARD(listOf(4..4), listOf(13, 16, 19), listOf(4, 4, 4, 4, 3)),
    DISCOVER_CARD(listOf(6011..6011, 644..649, 65..65, 622126..622925), listOf(16, 19), listOf(4, 4, 4, 4, 3)),
    DINERS_CLUB_CARD(listOf(300..305, 36..36, 38..39), listOf(14), listOf(4, 6, 4)),
    JCB_CARD(listOf(3528..3589), listOf(16), listOf(4, 4, 4, 4));

    /**
     * This brand's card face (background, text and hint colours, logo). The resource ids start at
     * 0 (none): AppManager.configureCardSelectors sets every brand's own.
     */
    val cardSelector: CardSelector by lazy {
        CardSelector(0, PREFIX_LENGTH, 0, 0, 0)
    }

    /**
     * Digits of this brand's security code: four on the front of American Express, three elsewhere.
     */
    val cardCvvLength: Int
        get() = if (this == AMERICAN_EXPRESS_CARD) 4 else 3

    /**
     * The length the given number must reach: the smallest valid length not below its own.
     */
    fun getCardNumberLength(cardNumber: String): Int {
        val digits = cardNumber.count { it.isDigit() }
        return lengths.sorted().firstOrNull { it >= digits } ?: lengths.maxOrNull() ?: 16
    }

    /**
     * Mask characters for the digits, grouped by spaces, e.g. "XXXX XXXX XXXX XXXX".
     */
    fun getCardNumberFormat(cardNumber: String): String {
        val mask = CardFormConfig.getMaskChar()
        val length = getCardNumberLength(cardNumber)
        val builder = StringBuilder()
        var written = 0
        for (group in groups) {
            if (written >= length) break
            if (builder.isNotEmpty()) builder.append(' ')
            val size = minOf(group, length - written)
            repeat(size) { builder.append(mask) }
            written += size
        }
        return builder.toString()
    }

    private fun matches(digits: String): Boolean = prefixes.any { range ->
        val size = range.first.toString().length
        digits.length >= size && digits.substring(0, size).toInt() in range
    }

    companion object {
        private const val PREFIX_LENGTH = 6

        /**
         * DEFAULT for an empty number, the brand whose prefix it starts with, else UNKNOWN_CARD.
         */
        @JvmStatic
        fun fromCardNumber(cardNumber: String?): CardType {
            val digits = cardNumber?.filter { it.isDigit() } ?: ""
            if (digits.isEmpty()) return DEFAULT
            return values().firstOrNull { it.prefixes.isNotEmpty() && it.matches(digits) } ?: UNKNOWN_CARD
        }
    }
}
