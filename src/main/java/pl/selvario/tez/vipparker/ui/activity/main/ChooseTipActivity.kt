/*
 * This screen lets the user pick a tip from a two-column grid built from the location's tip
 * configuration, then sends them to custom tip entry or to card payment. onCreate reads the
 * location, area and car ids from the intent before it calls applyInsets, because the grid and
 * every outgoing intent use them. applyInsets builds the list and gives both footer buttons one
 * shared click handler. Confirming a fixed tip stores tipAmount and asks the view model for cards.
 * The answer arrives in observeCards, which opens the payment screen or offers to add a card. The
 * add-card flow returns through resultLauncher.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TipAdapter
import basecontrol.BaseActivity
import app.ui.binding.ScrollableDetailBinding
import app.resource.Resource
import app.dialogs.NormalDialogFragment
import app.enums.PriceFormat
import listeners.CarRequestListener
import app.model.CreditCardModel
import app.model.TipModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Drawables
import resources.Strings
import app.ui.util.CurrencyFormatter
import app.ui.util.hasSpaceBelow
import app.ui.util.isInViewport
import app.viewmodel.ChooseTipViewModel

class ChooseTipActivity : BaseActivity() {

    /**
     * Set when a fixed tip is confirmed and passed to TipCreditCardActivity, including after the
     * add-card flow returns.
     */
    private var tipAmount: Int = 0
    /**
     * Stays null when the extra is absent or is -1.
     */
    private var areaId: Long? = null
    /**
     * Unlike areaId, a missing extra leaves -1 here rather than null.
     */
    private var carId: Long? = null
    private var locationId: Long = -1

    private lateinit var binding: ScrollableDetailBinding
    private val viewModel: ChooseTipViewModel by viewModel()

    /**
     * Registered during construction, before the activity starts. A successful return with data
     * opens payment with an empty card list. A cancel or missing data shows the add-card dialog
     * again.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            openTipCreditCard(emptyList())
        } else {
            showAddCardDialog()
        }
    }

    private fun showAddCardDialog() {
        val dialog = NormalDialogFragment.newInstance(getString(Strings.noCardsDialogTitle),
            getString(Strings.noCardsDialogMessage),
            confirmationButton = Strings.addCardButton,
            declineButton = Strings.cancelButton,
            listener = object : CarRequestListener {
                override fun onPositiveClick() {
                    openAddCreditCard()
                }

                // Declining leaves the user on the tip grid with nothing else triggered.
                override fun onNegativeClick() {}
            })
        showDialogFragment(dialog, NormalDialogFragment.getLogTag())
    }

    private fun openAddCreditCard() {
        val intent = Intent(this, AddCreditCardActivity::class.java)
        resultLauncher.launch(intent)
    }

    /**
     * Each extra key ends in the target class name, matching the key style this activity reads in
     * onCreate.
     */
    private fun openTipCreditCard(cards: List<CreditCardModel>) {
        val intent = Intent(this, TipCreditCardActivity::class.java)
        intent.putExtra("LocationId\$TipCreditCardActivity", locationId)
        intent.putExtra("AreaId\$TipCreditCardActivity", areaId)
        intent.putExtra("CarId\$TipCreditCardActivity", carId)
        intent.putParcelableArrayListExtra("Cards\$TipCreditCardActivity", ArrayList(cards))
        intent.putExtra("TipAmount\$TipCreditCardActivity", tipAmount)
        startActivity(intent)
    }

    private fun observeCards() {
        viewModel.getCreditCardsLiveData().observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // An empty card list routes to the add-card dialog instead of the payment
                    // screen. The progress indicator is dismissed after either branch.
                    if (result.data.isEmpty()) {
                        showAddCardDialog()
                    } else {
                        openTipCreditCard(result.data)
                    }
                    dismissProgress()
                }
                is Resource.Failure -> {
                    showErrorCode(result.error)
                    dismissProgress()
                }
                is Resource.Loading -> showProgress()
            }
        }
    }

    override fun applyInsets() {
        super.applyInsets()

        // With no account or location, the formatter falls back to PriceFormat.AUTO with a null
        // symbol and locale, and the grid stays empty.
        val account = viewModel.getAccountLocation(locationId)
        val location = account?.location
        val currencyFormatType = location?.currencyFormatType ?: PriceFormat.AUTO
        val currencyFormatter = CurrencyFormatter(
            currencyFormatType,
            location?.currencySymbol,
            location?.locale
        )

        val data = mutableListOf<TipModel>()
        val config = location?.tipConfiguration
        // Predefined tips keep their configuration order. The custom entry is appended last with
        // amount 0, because its amount is entered later in CustomTipActivity.
        config?.predefinedTips?.forEach { item -> data.add(item.toTipModel()) }

        if (config?.customTip != null) {
            data.add(TipModel(amount = 0, isCustomTip = true))
        }

        // Both footer buttons take the negation of the flag the adapter reports, so they always
        // stay enabled or disabled together.
        val onTipToggled: (Boolean) -> Unit = { wasSelected ->
            binding.footerView.isEnabled = !wasSelected
            binding.stickyFooterView.isEnabled = !wasSelected
        }

        val chooseTipAdapter = TipAdapter(data, currencyFormatter, onTipToggled)
        val recyclerView = binding.recyclerView
        recyclerView.adapter = chooseTipAdapter

        // TipSpacingDecoration assumes two columns when it splits positions by parity.
        val spanCount = 2
        val gridLayoutManager = GridLayoutManager(recyclerView.context, spanCount)
        val spacingDecoration = TipSpacingDecoration()
        recyclerView.addItemDecoration(spacingDecoration)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.isNestedScrollingEnabled = false

        // Both footers share this handler, and it does nothing while no tip is selected. A fixed
        // tip does not open a screen here. It stores the amount and starts the card request, whose
        // result is handled in observeCards.
        val chooseOnClickListener = View.OnClickListener {
            val selected = chooseTipAdapter.getSelectedTip()
            if (selected != null) {
                if (selected.isCustomTip) {
                    val intent = Intent(this, CustomTipActivity::class.java)
                    intent.putExtra("LocationId\$CustomTipActivity", locationId)
                    intent.putExtra("AreaId\$CustomTipActivity", areaId)
                    intent.putExtra("CarId\$CustomTipActivity", carId)
                    startActivity(intent)
                } else {
                    // Load the credit cards to pay the chosen tip with
                    tipAmount = selected.amount
                    viewModel.getCreditCards()
                }
            }
        }

        // The footers start enabled only if some model already arrives marked selected.
        val isSelectedAny = data.any { tipModel -> tipModel.isSelected }
        binding.footerView.isEnabled = isSelectedAny
        binding.footerView.setOnClickListener(chooseOnClickListener)

        binding.stickyFooterView.isEnabled = isSelectedAny
        binding.stickyFooterView.setOnClickListener(chooseOnClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created before super.onCreate, so anything reached from the base class's
        // onCreate finds it initialized.
        binding = ScrollableDetailBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.chooseTipTitle)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.backArrow)

        locationId = intent.getLongExtra("LocationId\$ChooseTipActivity", -1)
        val rawAreaId = intent.getLongExtra("AreaId\$ChooseTipActivity", -1)
        // A missing extra and an explicit -1 both end up as null.
        areaId = if (intent.hasExtra("AreaId\$ChooseTipActivity") && rawAreaId != -1L) {
            rawAreaId
        } else {
            null
        }
        carId = intent.getLongExtra("CarId\$ChooseTipActivity", -1)

        observeCards()
        applyInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The toolbar's back arrow closes the screen. Returning true lets the menu be shown.
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // This counter is shared with the offset listener below and starts at 0 on each focus
        // change. It lets the first check run before any collapse is reported.
        var lastVerticalOffset = 0
        binding.stickyFooterView.visibility =
            if (!binding.coordinatorRoot.hasSpaceBelow(
                    binding.footerView,
                    binding.appBarLayout.height,
                    lastVerticalOffset
                )
            )
                View.VISIBLE
            else
                View.GONE

        // The sticky footer visibility is recomputed only when the app bar offset actually moves.
        binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset != lastVerticalOffset) {
                lastVerticalOffset = verticalOffset
                binding.stickyFooterView.visibility =
                    if (!binding.coordinatorRoot.hasSpaceBelow(
                            binding.footerView,
                            binding.appBarLayout.height,
                            lastVerticalOffset
                        )
                    )
                        View.VISIBLE
                    else
                        View.GONE
            }
        }

        // The scroll listener uses a viewport check instead of the space-below check. Setting it
        // replaces any earlier scroll listener.
        binding.nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            binding.stickyFooterView.visibility =
                if (!binding.nestedScrollView.isInViewport(binding.footerView))
                    View.VISIBLE
                else
                    View.GONE
        })
    }

    /**
     * Spacing values are raw pixels. Even positions (left column) get 15 on the right and odd
     * positions get 15 on the left, which makes a 30 gap between columns. Positions 0 and 1 also
     * get 30 on top, and every item gets 30 below. For example, position 3 gets left 15, right 0,
     * no top change and bottom 30. A negative position, meaning the view has no adapter position,
     * gets all zeros.
     */
    class TipSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position >= 0) {
                if (position % 2 == 0) {
                    outRect.left = 0
                    outRect.right = 15
                } else {
                    outRect.left = 15
                    outRect.right = 0
                }

                if (position < 2) {
                    outRect.top = 30
                }
                outRect.bottom = 30
            } else {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }

    companion object
}
