/*
 * Lists the locations of the user's tip accounts, and tapping one makes the view model fetch that
 * location's areas. The areasResult observer then picks the next screen. With exactly one active
 * area, it skips area selection and opens CustomTipActivity when the location offers only a custom
 * tip, or ChooseTipActivity otherwise. In every other case, it passes all areas to
 * TipAreaActivity. Each extra key ends with the target activity's name after a dollar sign.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import app.adapter.TipLocationAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import basecontrol.BaseActivity
import app.ui.binding.DetailScreenBinding
import app.model.LocationModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Drawables
import resources.Strings
import app.resource.Resource
import app.viewmodel.TipLocationViewModel

class TipLocationActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setContentView and applyInsets read it. Touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DetailScreenBinding

    private fun onNavigateUpClicked(view: View) {
        finish()
    }

    private val viewModel: TipLocationViewModel by viewModel()

    private fun observeViewModel() {
        viewModel.areasResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    val (location, areas) = result.data
                    // The shortcut needs exactly one area whose isActive is true. For example,
                    // [A(active)] goes straight to a tip screen, while [A(inactive)], an area with
                    // null isActive, an empty list or two areas all go to TipAreaActivity.
                    if (areas.size == 1 && areas.first().isActive == true) {
                        val tipConfiguration = location.tipConfiguration
                        // Only a custom tip and no predefined ones: skip the tip chooser
                        val intent = if (tipConfiguration != null && tipConfiguration.predefinedTips?.isEmpty() == true && tipConfiguration.customTip != null) {
                            Intent(this, CustomTipActivity::class.java).apply {
                                putExtra("LocationId\$CustomTipActivity", location.locationId)
                                putExtra("AreaId\$CustomTipActivity", areas.first().areaId)
                            }
                        } else {
                            Intent(this, ChooseTipActivity::class.java).apply {
                                putExtra("LocationId\$ChooseTipActivity", location.locationId)
                                putExtra("AreaId\$ChooseTipActivity", areas.first().areaId)
                            }
                        }
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, TipAreaActivity::class.java).apply {
                            putExtra("LocationId\$TipAreaActivity", location.locationId)
                            // The list is copied into an ArrayList because
                            // putParcelableArrayListExtra only accepts that type.
                            putParcelableArrayListExtra("Areas\$TipAreaActivity", ArrayList(areas))
                        }
                        startActivity(intent)
                    }
                    // Progress is dismissed after the new screen is started, and this activity is
                    // not finished, so back returns to the location list.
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
        // Accounts without a location are left out, so adapter positions need not match
        // viewModel.getTipAccountLocations().
        val locations = mutableListOf<LocationModel>()
        for (account in viewModel.getTipAccountLocations()) {
            val location = account.location
            if (location != null) {
                locations.add(location)
            }
        }

        // The click callback receives the tapped LocationModel from the filtered list. Its areas
        // then arrive through areasResult.
        val adapter = TipLocationAdapter(locations) { model ->
            viewModel.fetchAreas(model)
        }

        binding.recycler.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DetailScreenBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(Strings.tipLocationTitle)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(Drawables.backIcon)
        }

        observeViewModel()
    applyInsets()}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The up listener is attached when the options menu is created rather than in onCreate.
        // Returning true lets the menu show, and the arrow simply finishes this activity.
        binding.toolbar.setNavigationOnClickListener { onNavigateUpClicked(it) }
        return true
    }
}
