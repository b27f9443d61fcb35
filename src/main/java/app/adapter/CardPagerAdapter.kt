/*
 * Pages through credit cards with one CreditCardFragment per card, backed by a list that
 * updateCards refills in place.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import app.model.CreditCardModel
import ui.creditcard.CreditCardFragment

class CardPagerAdapter(
    fragmentManager: FragmentManager,
    private val cards: MutableList<CreditCardModel>
) : BaseFragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int = cards.size

    /**
     * Returning POSITION_NONE makes the pager treat every page as moved, so after
     * notifyDataSetChanged all fragments are rebuilt from the new list.
     */
    override fun getItemPosition(card: Any): Int = PagerAdapter.POSITION_NONE

    override fun getItem(position: Int): Fragment {
        return CreditCardFragment.newInstance(cards[position])
    }

    fun updateCards(cards: List<CreditCardModel>) {
        this.cards.clear()
        this.cards.addAll(cards)
        notifyDataSetChanged()
    }
}
