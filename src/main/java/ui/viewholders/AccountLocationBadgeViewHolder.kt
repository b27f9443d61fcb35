/*
 * Binds one account location into a recycler row: the location logo or a placeholder, its name,
 * its address, a coupon balance whose text style shrinks as its character count grows, and an icon
 * showing whether coupons can be bought. Each of these views is set on every bind, so a recycled
 * row keeps nothing from its earlier item.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.ItemDetailBinding
import com.squareup.picasso.Picasso
import app.model.AccountLocationModel
import app.ui.util.setTextAppearanceRes

class AccountLocationBadgeViewHolder(val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(accountLocation: AccountLocationModel) {

        // Blank and null logos both take the placeholder branch, and a failed download also ends
        // on the placeholder through error().
        if (!accountLocation.location?.logo.isNullOrBlank()) {
            Picasso.get().load(accountLocation.location?.logo)
                    .placeholder(R.drawable.location_logo_placeholder)
                    .error(R.drawable.location_logo_placeholder)
                    .into(binding.badge)
        } else {
            // A load still pending from the row's earlier binding would replace the placeholder.
            Picasso.get().cancelRequest(binding.badge)
            binding.badge.setImageResource(R.drawable.location_logo_placeholder)
        }

        binding.caption.text = accountLocation.location?.name ?: ""
        binding.label.text = accountLocation.location?.address ?: ""
        // A null balance is shown as 0.
        binding.title.text = "${accountLocation.currentCouponBalance ?: 0}"

        val length = binding.title.text.length
        with(binding.title) {
            setTextAppearanceRes(
                    when {
                        length > 5 -> R.style.BadgeCount_Small
                        length > 3 -> R.style.BadgeCount_Medium
                        else       -> R.style.BadgeCount_Large
                    }
            )
        }

        // Buying needs purchase enabled plus either unlimited buying or at least one remaining
        // coupon; a null location or a null remaining count yields false.
        val isCouponPurchaseEnabled = accountLocation.location?.isCouponsPurchaseEnabled == true &&
                                      (accountLocation.location?.isUnlimitedCouponsPurchaseEnabled == true ||
                                       (accountLocation.location?.remainingCouponsToPurchase ?: 0) > 0)
        with(binding.icon) {
            isEnabled = isCouponPurchaseEnabled
            setImageResource(
                    if (isEnabled) {
                        R.drawable.ic_buy_coupons
                    } else {
                        R.drawable.ic_buy_coupons_disabled
                    }
            )
        }

    }

}
