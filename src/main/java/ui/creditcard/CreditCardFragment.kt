/*
 * Shows one saved card: newInstance stores the model in the arguments bundle, and onViewCreated
 * reads it back to fill the card view's masked number, card type and expiry. Writer and reader
 * share the bundle key, so both must change together.
 */
package ui.creditcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.CreditCardModel
import app.ui.binding.CreditCardBinding
import app.ui.util.toCardType
import basecontrol.BaseFragment

/**
 * Displays a credit card.
 */
class CreditCardFragment : BaseFragment() {

    companion object {
        /**
         * Creates a fragment that displays the given card.
         *
         * @param card Card to display
         */
        fun newInstance(card: CreditCardModel): CreditCardFragment {
            val arguments =
                Bundle().apply {
                    putParcelable("Card\$CreditCardPagerFragment", card)
                }
            return CreditCardFragment().apply { setArguments(arguments) }
        }
    }

    private lateinit var binding: CreditCardBinding
    private var card: CreditCardModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout {
        // Uses the fragment's layoutInflater rather than the inflater parameter; with attachToRoot
        // false, container supplies layout params but the view is not added to it.
        binding = CreditCardBinding.inflate(layoutInflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        card = arguments?.getParcelable("Card\$CreditCardPagerFragment")

        binding.creditCard.apply {
            setCardNumber(
                "XXXXXXXXXXXX${card?.cardNumber}",
                card?.cardType?.toCardType(),
                false,
            )

            val month = card?.expiryMonth?.toIntOrNull()
            val year = card?.expiryYear
            // An expiry is built only for a month from 1 to 12 and a four-character year;
            // otherwise null is passed to setCardExpiry.
            val expiry = if (month != null && (month in 1..12) && (year != null && year.length == 4)) {
                // Month "7" becomes "07", and the year keeps its last two characters.
                val formattedMonth = if (month < 10) "0$month" else month.toString()
                val formattedYear = year.substring(2, 4)

                CardNumberFormatter.buildExpiry(formattedMonth, formattedYear)
            }
            else null

            setCardExpiry(expiry)
        }
    }

}
