/*
 * Shows a pull-to-refresh list of history entries and opens a details screen matched to the type
 * of the tapped entry. onCreate builds the view binding and toolbar, then calls applyInsets, which
 * creates the adapter and wires the refresh gesture and list. It then observes the view model's
 * history LiveData and requests the first load. Each Loading, Success or Failure emission sets the
 * refresh spinner and chooses whether the list or the empty view is shown.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.HistoryAdapter
import app.model.ParkingHistoryModel
import app.model.TipHistoryModel
import app.model.ValidationHistoryModel
import app.resources.Drawables
import app.resources.Strings
import app.ui.binding.RefreshListBinding
import app.resource.Resource
import app.viewmodel.HistoryViewModel
import basecontrol.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class HistoryActivity: BaseActivity() {

    private lateinit var binding: RefreshListBinding
    /**
     * Assigned in applyInsets; the observer calls updateItems on it, so applyInsets must run
     * before the first emission.
     */
    private lateinit var historyAdapter: HistoryAdapter

    private val viewModel: HistoryViewModel by viewModel()

    override fun applyInsets() {
        super.applyInsets()

        // Opens the details screen matching the kind of the tapped history entry
        historyAdapter = HistoryAdapter(emptyList()) { historyModel ->
            when (historyModel) {
                is TipHistoryModel -> Intent(this, TipHistoryDetailsActivity::class.java).also { intent ->
                    intent.putExtra("HistoryItem\$HistoryActivity", historyModel)
                }
                is ParkingHistoryModel -> Intent(this, ParkingHistoryDetailsActivity::class.java).also { intent ->
                    intent.putExtra("HistoryItem\$HistoryActivity", historyModel)
                }
                is ValidationHistoryModel -> Intent(this, ValidationHistoryDetailsActivity::class.java).also { intent ->
                    intent.putExtra("HistoryItem\$HistoryActivity", historyModel)
                }
                else -> null
            }?.let { startActivity(it) }
        }

        // A pull only asks the view model to reload; the observer stops the spinner once a Success
        // or Failure arrives.
        binding.refresh.setOnRefreshListener {
            viewModel.getHistory()
        }

        with(binding.rvHistory) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@HistoryActivity)
            adapter = historyAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so anything that reads binding during the base class's
        // onCreate finds it already set.
        binding = RefreshListBinding.inflate(layoutInflater)

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.history)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.back)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Must come before the observer is registered, because an emission delivered at once would
        // otherwise hit an uninitialized historyAdapter.
        applyInsets()

        viewModel.getHistoryLiveData().observe(this) { historyResource ->
            if (historyResource is Resource.Success) {
                // The list and the empty view are toggled as opposites, e.g. zero items hides the
                // list and shows noItems.
                binding.rvHistory.isVisible = historyResource.data.isNotEmpty()
                binding.noItems.isVisible = historyResource.data.isEmpty()
                historyAdapter.updateItems(historyResource.data)

                binding.refresh.isRefreshing = false
            } else if (historyResource is Resource.Loading) {
                binding.refresh.isRefreshing = true
            } else if (historyResource is Resource.Failure) {
                // On failure the previous items stay in the adapter but are hidden behind the
                // empty view.
                showErrorCode(historyResource.error)
                binding.rvHistory.isVisible = false
                binding.noItems.isVisible = true

                binding.refresh.isRefreshing = false
            }
        }

        // The initial load; later loads come only from the refresh gesture.
        viewModel.getHistory()
    }
}
