/*
 * Holds a card brand's background, text colour, hint colour and logo resources. The factory picks
 * which selector the form shows for the digits typed so far.
 */
package ui.creditcard

import pl.selvario.library.credit_card.enums.CardType

class CardSelector (

    var backgroundRes: Int,
    val prefixLength: Int,
    var textColorRes: Int,
    var hintColorRes: Int,
    var logoRes: Int

) {
    /**
     * The brand's logo drawable: AppManager.configureCardSelectors registers it.
     */
    fun resourceId(): Int = logoRes

    companion object CardSelectorFactory {

        public fun selectorFor (
                cardNumber: String?,
                cardType: CardType
        ): CardSelector {

            // Null or empty input gives CardType.DEFAULT's selector, and one or two characters
            // give UNKNOWN_CARD's. Three or more characters give the selector of the type passed
            // in. The local 3 is separate from the prefixLength property.
            if (cardNumber !== null && cardNumber.length > 0) {
                val prefixLength = 3
                if (cardNumber.length >= prefixLength) {
                    // Enough digits to use the detected card type
                    return cardType.cardSelector
                }
            }
            else {
                return CardType.DEFAULT.cardSelector
            }

            // Return unknown card configuration
            return CardType.UNKNOWN_CARD.cardSelector
        }
    }
}
