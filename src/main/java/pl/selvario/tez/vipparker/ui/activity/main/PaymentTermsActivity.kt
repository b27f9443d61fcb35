/*
 * Shows a fixed list of nine payment terms in a RecyclerView, each built from a title string, a
 * text string and an icon resource. The list and its adapter are set up in applyInsets, after
 * onCreate has inflated the layout, set the title and configured the back arrow. The screen keeps
 * no other state, and the back arrow simply closes it.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentTermsAdapter
import app.ui.binding.ListAppBarBinding
import items.PaymentTermsItem
import basecontrol.BaseActivity
import res.Drawables
import res.Strings

class PaymentTermsActivity : BaseActivity() {

    private lateinit var binding: ListAppBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created before super.onCreate, so it already exists when applyInsets is
        // called at the end of onCreate.
        binding = ListAppBarBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setTitle(Strings.payment_terms_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_back)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        applyInsets()
    }

    override fun applyInsets() {
        super.applyInsets()

        // All titles and texts are read from string resources here, so they follow the current
        // locale each time this runs.
        val termList = arrayListOf(
            PaymentTermsItem(
                getString(Strings.payment_term_first_title),
                getString(Strings.payment_term_first_text),
                Drawables.ic_payment_term_first
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_second_title),
                getString(Strings.payment_term_second_text),
                Drawables.ic_payment_term_second
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_third_title),
                getString(Strings.payment_term_third_text),
                Drawables.ic_payment_term_third
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_fourth_title),
                getString(Strings.payment_term_fourth_text),
                Drawables.ic_payment_term_fourth
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_fifth_title),
                getString(Strings.payment_term_fifth_text),
                Drawables.ic_payment_term_fifth
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_sixth_title),
                getString(Strings.payment_term_sixth_text),
                Drawables.ic_payment_term_sixth
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_seventh_title),
                getString(Strings.payment_term_seventh_text),
                Drawables.ic_payment_term_seventh
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_eighth_title),
                getString(Strings.payment_term_eighth_text),
                Drawables.ic_payment_term_eighth
            ),
            PaymentTermsItem(
                getString(Strings.payment_term_ninth_title),
                getString(Strings.payment_term_ninth_text),
                Drawables.ic_payment_term_ninth
            )
        )

        // PaymentTermsAdapter receives the finished list; nothing here adds to it or changes it
        // afterwards.
        binding.list.adapter = PaymentTermsAdapter(termList)
        // LinearLayoutManager defaults to a vertical orientation, so the terms appear one below
        // another.
        binding.list.layoutManager = LinearLayoutManager(this@PaymentTermsActivity)
        // The list's contents never change after this point, so RecyclerView can assume its own
        // size stays fixed and skip extra layout passes.
        binding.list.setHasFixedSize(true)
    }

    private fun onNavigationClick(v: View) {
        // Closes the terms screen and goes back to the previous screen in the back stack.
        finish()
    }
}
