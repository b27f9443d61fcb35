/*
 * Binds a parking history entry: the total parking time, and one date split into day of month and
 * abbreviated month.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ParkingHistoryItemBinding
import app.date.DateFormatter
import app.model.ParkingHistoryModel

class ParkingHistoryViewHolder(val binding: ParkingHistoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(parkingHistory: ParkingHistoryModel) {
        binding.label1.text = parkingHistory.totalParkingTime ?: ""
        // The exit date wins; an entry with no exit date falls back to its entry date.
        val date = parkingHistory.dateOut ?: parkingHistory.dateIn
        binding.label2.text = DateFormatter.formatDayOfMonth(date)
        binding.label3.text = DateFormatter.formatMonthAbbrev(date)
    }

}
