/*
 * Shows the areas of a location, received in the launching intent, as a list sorted by name, and
 * opens a tip screen for the tapped area. onCreate reads the location id and area list before
 * calling applyInsets, which needs both to build the adapter. applyInsets asks the view model for
 * the account location's tip configuration, and that decides whether a tap goes to
 * CustomTipActivity or ChooseTipActivity. The toolbar's up arrow closes the screen.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.TipAreaAdapter
import app.model.LocationAreaModel
import app.resources.Drawables
import app.resources.Strings
import app.ui.binding.ListScreenBinding
import app.viewmodel.TipAreaViewModel
import basecontrol.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class TipAreaActivity : BaseActivity() {
    private lateinit var binding: ListScreenBinding
    private val viewModel: TipAreaViewModel by viewModel()

    /**
     * -1 is the value getLongExtra returns when the launching intent has no location id extra.
     */
    private var locationId: Long = -1L
    private var areas: List<LocationAreaModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ListScreenBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(Strings.application_name)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_arrow_back)

        // Extras must be read here, before applyInsets runs, because the adapter and the tip
        // lookup there depend on them.
        locationId = intent.getLongExtra("LocationId\$TipAreaActivity", -1L)
        // From API 33 the typed overload is used; older versions fall back to the untyped call. A
        // missing list becomes empty, which shows an empty list.
        areas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableArrayListExtra(
                "Areas\$TipAreaActivity",
                LocationAreaModel::class.java
            ) ?: emptyList()
        else
            @Suppress("DEPRECATION") (intent.getParcelableArrayListExtra("Areas\$TipAreaActivity") ?: emptyList())

        applyInsets()
    }

    override fun applyInsets() {
        super.applyInsets()

        // Null when the view model finds no account location for the id; tipConfiguration is then
        // null, so every tap goes to ChooseTipActivity.
        val location = viewModel.getAccountLocation(locationId)?.location
        val tipConfiguration = location?.tipConfiguration

        // Names are compared ignoring case, and a null name counts as empty, so it sorts first:
        // [null, "beta", "Alpha"] becomes null, "Alpha", "beta".
        val adapter =
            TipAreaAdapter(areas.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" })) { area ->
                val intent: Intent
                // Without predefined tips but with a custom tip, the amount is entered directly.
                if (tipConfiguration != null && tipConfiguration.predefinedTips?.isEmpty() == true && tipConfiguration.customTip != null) {
                    intent = Intent(this, CustomTipActivity::class.java)
                    intent.putExtra("LocationId\$CustomTipActivity", this.locationId)
                    intent.putExtra("AreaId\$CustomTipActivity", area.areaId)
                } else {
                    // Reached when there is no configuration, when predefinedTips is null or
                    // non-empty, or when there is no custom tip.
                    intent = Intent(this, ChooseTipActivity::class.java)
                    intent.putExtra("LocationId\$ChooseTipActivity", this.locationId)
                    intent.putExtra("AreaId\$ChooseTipActivity", area.areaId)
                }
                startActivity(intent)
            }

        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager((binding.list).context)
        binding.list.setHasFixedSize(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The up arrow's click listener is attached here, when the menu is created. Returning true
        // lets the menu show, although no items are inflated.
        binding.toolbar.setNavigationOnClickListener {
            onNavigateUpClicked(it)
        }

        return true
    }

    private fun onNavigateUpClicked(view: View) {
        finish()
    }

    companion object {

    }
}
