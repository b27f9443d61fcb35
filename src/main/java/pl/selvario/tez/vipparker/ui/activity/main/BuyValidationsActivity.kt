/*
 * Lets the user pick a saved credit card from a swipeable pager and a coupon quantity, then opens
 * the payment screen with the account, the chosen card and the quantity. onCreate reads the
 * account and card list from the launching intent, then applyInsets builds the pager, sets the
 * quantity hint and input range, and wires the controls. Typing, the minus image and the plus
 * image all change quantity and then refresh the views through updateQuantityViews. When the
 * payment screen returns RESULT_OK, this activity returns RESULT_OK too and closes.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import app.adapter.CardPagerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import basecontrol.BaseActivity
import app.ui.binding.ViewPagerIndicatorBinding
import app.dialogs.InfoDialogFragment
import app.dialogs.NormalDialogFragment
import filters.RangeInputFilter
import app.model.AccountLocationModel
import app.model.CreditCardModel
import resources.Drawables
import resources.Menus
import resources.Strings
import resources.ViewIds

class BuyValidationsActivity : BaseActivity() {
    companion object {}
    private lateinit var binding: ViewPagerIndicatorBinding
    /**
     * Registered as a field initializer, before the activity starts, which the Activity Result API
     * requires; any other result code leaves this screen open.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    private var menu: Menu? = null

    private var account: AccountLocationModel? = null

    /**
     * Null means no cap. Otherwise it limits the plus button and the input range.
     */
    private var maxQuantity: Int? = null

    private var cards: List<CreditCardModel> = ArrayList()

    /**
     * Starts at 1. Zero is reached only by clearing or typing, and it blocks checkout.
     */
    private var quantity = 1

    private fun showValidationsInfoDialog() = showDialogFragment(InfoDialogFragment.newInstance(getString(Strings.infoDialogTitle), getString(Strings.infoDialogMessage)), NormalDialogFragment.getLogTag())

    /**
     * Keeps the text field and the minus and plus images in step with quantity; the cursor goes to
     * the end so further typing appends digits.
     */
    private fun updateQuantityViews() {
        if (0 == quantity) binding.input.text.clear() // do not stay with "0" in TextView
        else {
            binding.input.setText(quantity.toString())
            binding.input.setSelection(binding.input.text.length)
        }

        binding.image2.visibility = if (quantity > 1) View.VISIBLE else View.INVISIBLE
        // INVISIBLE keeps the layout fixed. Example: with maxQuantity 3, plus shows at quantity 2
        // and hides at 3.
        binding.image3.visibility = if (maxQuantity == null || quantity < (maxQuantity ?: 0)) View.VISIBLE else View.INVISIBLE
    }

    override fun applyInsets() {
        super.applyInsets()

        binding.pager.adapter = CardPagerAdapter(supportFragmentManager, cards.toMutableList())
        binding.pager.clipToPadding = false
        binding.pager.pageMargin = 12
        binding.indicator.setViewPager(binding.pager)

        if (account?.location?.isUnlimitedCouponsPurchaseEnabled == true) binding.input.setHint(Strings.unlimitedQuantityHint)
        else {
            // Example: 5 remaining coupons give a hint showing 5 and an input range of 0..5.
            maxQuantity = account?.location?.remainingCouponsToPurchase

            binding.input.hint = getString(Strings.maxQuantityHint, maxQuantity)
            binding.input.filters = arrayOf(RangeInputFilter(0..(maxQuantity ?: 0)))
        }

        // Runs before the watcher is attached, so writing the initial "1" does not fire it.
        updateQuantityViews()

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The watcher detaches itself while updateQuantityViews rewrites the text;
                // otherwise setText would call afterTextChanged again without end.
                binding.input.removeTextChangedListener(this)

                // Blank text counts as zero, which updateQuantityViews shows as an empty field.
                quantity = if (!s.isNullOrBlank()) s.toString().toInt() else 0
                updateQuantityViews()

                binding.input.addTextChangedListener(this)
            }
        })
        binding.image2.setOnClickListener {
            if (quantity > 1) {
                --quantity
                updateQuantityViews()
            }
        }
        binding.image3.setOnClickListener {
            // A local copy lets the compiler smart-cast the mutable field to a non-null Int.
            val max = maxQuantity
            if (max == null || quantity < max) {
                quantity += 1
                updateQuantityViews()
            }
        }

        // The title acts as the buy button. The card sent is the one on the pager's current page.
        binding.title.setOnClickListener {
            if (quantity > 0) resultLauncher.launch(Intent(this, PaymentInfoActivity::class.java).apply {
                putExtra("AccountLocation\$PaymentInfoActivity", account)
                putExtra("Card\$PaymentInfoActivity", cards[binding.pager.currentItem])
                putExtra("Quantity\$PaymentInfoActivity", quantity)
            })
            else showInfoDialog(Strings.invalidQuantityTitle, Strings.invalidQuantityMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ViewPagerIndicatorBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(Strings.buyValidationsTitle)
        binding.toolbar.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.homeAsUpIcon)
        intent.run {
            // The typed getParcelableExtra exists from API 33. Older releases use the untyped call
            // with a safe cast, which gives null on a wrong type.
            if (Build.VERSION.SDK_INT >= 33) account = getParcelableExtra("AccountLocation\$BuyValidationsActivity", AccountLocationModel::class.java)
            else {
                @Suppress("DEPRECATION")
                account = getParcelableExtra<Parcelable>("AccountLocation\$BuyValidationsActivity") as? AccountLocationModel
            }
        }
        // A missing card list becomes an empty list.
        cards = getIntent().getParcelableArrayListExtra<CreditCardModel>("Cards\$BuyValidationsActivity") ?: ArrayList()

        applyInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu

        menuInflater.inflate(Menus.buyValidationsMenu, menu)

        // The toolbar's up arrow closes the screen without setting a result.
        binding.toolbar.setNavigationOnClickListener { finish() }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.infoItem -> showValidationsInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }
}
