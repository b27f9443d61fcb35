/*
 * Shows a static help screen: a toolbar with back navigation above a vertical list of seven help
 * entries, each made of a title, a text and an icon from resources and displayed by
 * HelpItemAdapter. onCreate sets up the toolbar, then calls applyInsets, which builds the list and
 * attaches the adapter.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.os.Bundle
import app.adapter.HelpItemAdapter
import app.model.HelpItem
import app.res.Drawables
import app.res.Strings
import app.ui.binding.ListToolbarBinding
import basecontrol.BaseActivity

class HelpActivity : BaseActivity() {

    private lateinit var binding: ListToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ListToolbarBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.help_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_back_arrow)
        // The navigation icon closes the screen.
        binding.toolbar.setNavigationOnClickListener { finish() }
        applyInsets()
    }

    override fun applyInsets() {
        super.applyInsets()
        // The entries are rebuilt from string resources each time applyInsets runs, so they follow
        // the current locale.
        val arrayList = arrayListOf<HelpItem>(
            HelpItem(getString(Strings.help_item_1_title), getString(Strings.help_item_1_text), Drawables.ic_help_item_1),
            HelpItem(getString(Strings.help_item_2_title), getString(Strings.help_item_2_text), Drawables.ic_help_item_2),
            HelpItem(getString(Strings.help_item_3_title), getString(Strings.help_item_3_text), Drawables.ic_help_item_3),
            HelpItem(getString(Strings.help_item_4_title), getString(Strings.help_item_4_text), Drawables.ic_help_item_4),
            HelpItem(getString(Strings.help_item_5_title), getString(Strings.help_item_5_text), Drawables.ic_help_item_5),
            HelpItem(getString(Strings.help_item_6_title), getString(Strings.help_item_6_text), Drawables.ic_help_item_6),
            HelpItem(getString(Strings.help_item_7_title), getString(Strings.help_item_7_text), Drawables.ic_help_item_7)
        )

        binding.list.apply {
            adapter = HelpItemAdapter(arrayList)
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@HelpActivity)
            // The entry count never changes after the adapter is set.
            setHasFixedSize(true)
        }
    }
}
