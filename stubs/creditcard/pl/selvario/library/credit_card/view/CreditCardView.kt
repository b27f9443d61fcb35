// Stand-in for the card-form library's CreditCardView (pl.selvario.library.credit_card, not served):
// a plain card face showing the formatted number and the expiry date.
package pl.selvario.library.credit_card.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.styles.CardFormConfig
import pl.selvario.library.credit_card.enums.CardType

class CreditCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val numberView = TextView(context)
    private val expiryView = TextView(context)

    var cardType: CardType = CardType.DEFAULT
        private set

    /**
     * The number as shown, without the mask characters that stand for digits not entered yet.
     */
    val cardNumber: String
        get() = numberView.text.toString().filterNot { it == CardFormConfig.getMaskChar() }

    val cardExpiry: String
        get() = expiryView.text.toString()

    init {
        orientation = VERTICAL
        addView(numberView)
        addView(expiryView)
    }

    /**
     * Shows the number as given. Without a type the brand is detected from the number;
     * animate is accepted for the library's signature (no flip animation here).
     */
    @JvmOverloads
    fun setCardNumber(cardNumber: String, cardType: CardType? = null, animate: Boolean = true) {
        this.cardType = cardType ?: CardType.fromCardNumber(cardNumber)
        numberView.text = cardNumber
    }

    fun setCardExpiry(expiry: String?) {
        expiryView.text = expiry ?: ""
    }
}
