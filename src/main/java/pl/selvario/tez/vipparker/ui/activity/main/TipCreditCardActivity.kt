/*
 * Lets the user pick one of their credit cards from a swipeable pager, then passes it on to
 * TipPaymentInfoActivity with the location, area, car and tip amount received from the previous
 * screen. onCreate reads these extras and starts observing cardsResult before applyInsets builds
 * the pager. That order means the card fetch, which applyInsets starts when no cards were passed,
 * reports to an observer that is already in place. Results from the fetch update the pager, show
 * progress or an error, or close the screen when the list comes back empty. Tapping the title view
 * starts the payment step.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View

import app.adapter.CardPagerAdapter
import app.model.CreditCardModel
import app.resources.Drawables
import app.resources.Strings
import app.ui.binding.ProfileHeaderBinding
import app.resource.Resource
import app.viewmodel.TipCreditCardViewModel
import basecontrol.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class TipCreditCardActivity : BaseActivity() {
    private lateinit var binding: ProfileHeaderBinding
    private val viewModel: TipCreditCardViewModel by viewModel()
    private var pagerAdapter: CardPagerAdapter? = null

    private var cards: MutableList<CreditCardModel> = ArrayList()
    private var locationId: Long = -1L
    /**
     * Null when the extra is missing or holds -1; carId follows the same rule.
     */
    private var areaId: Long? = null
    private var carId: Long? = null
    private var tipAmount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ProfileHeaderBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


        setTitle(Strings.application_name)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_arrow_back)


        locationId = intent.getLongExtra("LocationId\$TipCreditCardActivity", -1)
        // hasExtra separates a missing extra from a present one, and -1 is treated as missing too.
        // An extra of 42 gives 42, while -1 or no extra gives null.
        areaId = if (intent.hasExtra("AreaId\$TipCreditCardActivity")) {
            intent.getLongExtra("AreaId\$TipCreditCardActivity", -1).let {
                if (it == -1L) null else it
            }
        } else null

        carId = if (intent.hasExtra("CarId\$TipCreditCardActivity")) {
            intent.getLongExtra("CarId\$TipCreditCardActivity", -1).let {
                if (it == -1L) null else it
            }
        } else null

        // The typed overload is used from API 33 and the untyped call below it. A missing list
        // becomes empty, and applyInsets then fetches the cards.
        cards = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableArrayListExtra(
                "Cards\$TipCreditCardActivity",
                CreditCardModel::class.java
            ) ?: ArrayList()
        else
            @Suppress("DEPRECATION") (intent.getParcelableArrayListExtra("Cards\$TipCreditCardActivity") ?: ArrayList())

        // Defaults to 0 when the intent has no amount.
        tipAmount = intent.getIntExtra("TipAmount\$TipCreditCardActivity", 0)

        observeCards()
        applyInsets()
    }

    override fun applyInsets() {
        super.applyInsets()

        pagerAdapter = CardPagerAdapter(supportFragmentManager, this.cards)
        binding.pager.adapter = pagerAdapter
        // With clipToPadding off, neighbouring cards show in the pager's padding. The page margin
        // is in pixels.
        binding.pager.clipToPadding = false
        binding.pager.pageMargin = 12
        binding.indicator.setViewPager(binding.pager)

        binding.title.setOnClickListener(::onPayClicked)

        // The view model is called only when the intent brought no cards; cards that were passed
        // in are shown as they are.
        if (this.cards.isEmpty()) {
            viewModel.getCreditCards()
        }
    }

    private fun observeCards() {
        viewModel.cardsResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // An empty result closes the screen, since there is no card to pay with.
                    if (result.data.isEmpty()) {
                        finish()
                    } else {
                        pagerAdapter?.updateCards(result.data.toMutableList())
                        // The indicator is bound to the pager again so it reflects the new page
                        // count.
                        binding.indicator.setViewPager(binding.pager)
                        dismissProgress()
                    }
                }

                is Resource.Failure -> {
                    // A failure shows the error and hides the progress, but keeps the screen open.
                    showErrorCode(result.error)
                    dismissProgress()
                }

                is Resource.Loading -> showProgress()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        return true
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Sends the ids, the amount and the card on the current page; areaId and carId may be null.
     */
    private fun onPayClicked(view: View) {

        val intent = Intent(this, TipPaymentInfoActivity::class.java)
        intent.putExtra("LocationId\$TipPaymentInfoActivity", this.locationId)
        intent.putExtra("AreaId\$TipPaymentInfoActivity", this.areaId)
        intent.putExtra("CarId\$TipPaymentInfoActivity", this.carId)
        intent.putExtra(
            "Card\$TipPaymentInfoActivity",
            this.cards[binding.pager.currentItem]
        )
        intent.putExtra("TipAmount\$TipPaymentInfoActivity", this.tipAmount)
        startActivity(intent)
    }

    companion object {

    }

}
