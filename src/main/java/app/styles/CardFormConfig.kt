/*
 * Collects card form settings through a chained Builder and publishes the last built result for
 * reads from anywhere in the process. Builder setters store values, and build() passes the builder
 * to the companion's create, which copies every field into a new CardFormConfig and records it as
 * the current instance. The companion getters then read that instance and substitute a fixed
 * default, or return null, for anything unset. So build() must run before customised values take
 * effect; until then every getter gives its fallback.
 */
package app.styles

import pl.selvario.library.credit_card.enums.CardType
import ui.creditcard.CardFormConstants
import ui.creditcard.CardSelector

/**
 * Instances made through this public no-argument constructor are never stored by the companion, so
 * the getters ignore them.
 */
class CardFormConfig() {

    private var inputWidth : Int? = null
    private var cardHolderLabel: String? = null
    private var cardHolderPlaceholder: String? = null
    private var maskChar: Char? = null
    private var cvvLength: Int? = null
    private var cardNumberLength: Int? = null
    private var expiryLength: Int? = null
    private var pinLength: Int? = null
    private var cardSelectors: MutableMap<CardType, CardSelector> = mutableMapOf()
    private var cardNumberMaxLength: Int? = null
    private var cardNumberPlaceholder: String? = null
    private var groupSeparator: String? = null
    private var expiryDateSeparator: String? = null
    private var cardNumberGroupSize: Int? = null
    private var expiryLabel: String? = null
    private var expiryPlaceholder: String? = null
    private var expiryGroupSize: Int? = null
    private var groupSize: Int? = null


    /**
     * Copies each builder value one to one; values the builder never set stay null and later
     * resolve to the getters' fallbacks.
     */
    private constructor(builder: Builder) : this() {
        cardNumberMaxLength = builder.cardNumberMaxLength
        maskChar = builder.maskChar
        cardNumberPlaceholder = builder.cardNumberPlaceholder
        groupSeparator = builder.groupSeparator
        expiryDateSeparator = builder.expiryDateSeparator
        cardNumberGroupSize = builder.cardNumberGroupSize
        expiryLabel = builder.expiryLabel
        groupSize = builder.groupSize
        expiryPlaceholder = builder.expiryPlaceholder
        cvvLength = builder.cvvLength
        expiryLength = builder.expiryLength
        cardHolderLabel = builder.cardHolderLabel
        pinLength = builder.pinLength
        cardHolderPlaceholder = builder.cardHolderPlaceholder
        expiryGroupSize = builder.expiryGroupSize
        inputWidth = builder.inputWidth
        cardNumberLength = builder.cardNumberLength
        // The map reference is shared, not copied, so setCardSelector calls made on the same
        // builder after build() still change this config's selectors.
        cardSelectors = builder.cardSelectors
    }

    /**
     * Properties are publicly readable but writable only inside the builder; the set methods write
     * them and return the builder via apply so calls chain.
     */
    class Builder {
        var cardNumberMaxLength: Int? = null
            private set
        var maskChar: Char? = null
            private set
        var cardNumberPlaceholder: String? = null
            private set
        var groupSeparator: String? = null
            private set
        var expiryDateSeparator: String? = null
            private set
        var cardNumberGroupSize: Int? = null
            private set
        var expiryLabel: String? = null
            private set
        var groupSize:Int? = null
            private set
        var expiryPlaceholder: String? = null
            private set
        var cvvLength:Int? = null
            private set
        var expiryLength: Int? = null
            private set
        var cardHolderLabel: String? = null
            private set
        var pinLength: Int? = null
            private set
        var cardHolderPlaceholder: String? = null
            private set
        var expiryGroupSize: Int? = null
            private set
        var inputWidth: Int? = null
            private set
        var cardNumberLength: Int? = null
            private set
        val cardSelectors: MutableMap<CardType, CardSelector> = mutableMapOf()

        /**
         * Each call makes a fresh config and replaces the one the companion getters read, so the
         * last build wins.
         */
        fun build(): CardFormConfig = create(this)

        fun setInputWidth(inputWidth : Int) = apply { this.inputWidth = inputWidth }
        fun setCardHolderLabel(cardHolderLabel: String) = apply { this.cardHolderLabel = cardHolderLabel }
        fun setCardHolderPlaceholder(cardHolderPlaceholder: String) = apply { this.cardHolderPlaceholder = cardHolderPlaceholder }
        fun setMaskChar(char : Char) = apply { this.maskChar = char }
        fun setCvvLength(length : Int) = apply { this.cvvLength = length }
        /**
         * Registering the same card type again overwrites the earlier selector.
         */
        fun setCardSelector(cardType: CardType, cardSelector: CardSelector) = apply {
            cardSelectors[cardType] = cardSelector
        }

    }

    // Holds the most recently built configuration; getters fall back to defaults when a value is unset.
    companion object{
        /**
         * Null until the first build(); every getter then takes its fallback.
         */
        private var instance: CardFormConfig? = null
        private fun create(builder: Builder): CardFormConfig {
            val config = CardFormConfig(builder)
            instance = config
            return config
        }
        /**
         * Example: before any build(), getCardNumberLength() yields 16 and getGroupSeparator()
         * yields a single space.
         */
        fun getCardNumberLength() = instance?.cardNumberLength ?: 16
        fun getInputWidth() = instance?.inputWidth ?: 36
        fun getCardHolderLabel() = instance?.cardHolderLabel
        fun getCardHolderPlaceholder() = instance?.cardHolderPlaceholder
        fun getMaskChar() = instance?.maskChar ?: '\u2022'
        fun getCvvLength() = instance?.cvvLength ?: CardFormConstants.DEFAULT_CVV_LENGTH
        fun getPinLength() = instance?.pinLength ?: CardFormConstants.DEFAULT_PIN_LENGTH
        fun getExpiryLength() = instance?.expiryLength ?: 25
        /**
         * Null when no config was built or no selector was registered for that card type.
         */
        fun getCardSelector(cardType: CardType) = instance?.cardSelectors?.get(cardType)
        /**
         * Like the label and placeholder getters without an elvis fallback, this returns null when
         * unset, so callers must handle null.
         */
        fun getCardNumberMaxLength() = instance?.cardNumberMaxLength
        fun getCardNumberPlaceholder() = instance?.cardNumberPlaceholder ?: "  "
        fun getGroupSeparator() = instance?.groupSeparator ?: " "
        fun getExpiryDateSeparator() = instance?.expiryDateSeparator ?: " / "
        fun getExpiryLabel() = instance?.expiryLabel
        fun getGroupSize() = instance?.groupSize ?: CardFormConstants.GROUP_SIZE
        fun getExpiryPlaceholder() = instance?.expiryPlaceholder
        fun getExpiryGroupSize() = instance?.expiryGroupSize ?: CardFormConstants.EXPIRY_GROUP_SIZE

    }
}
