/*
 * Binds an already inflated bar layout: two coupon text views, five label-value rows, the minus,
 * plus and max buttons with the count and amount, and a confirm button. Only bind is offered, so
 * the caller supplies the root view, and it must be a LinearLayout. Each row container is found by
 * id and then wrapped by LabelValueRowBinding.bind, so the row fields are nested bindings rather
 * than raw views. bind checks all fourteen ids in a fixed order and throws, naming the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import app.util.ViewFinder;
import res.ViewIds;

/**
 * View binding for the validation bar content: coupon counters, ticket rows and the confirm button.
 */
public final class BarContentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView couponName;

    @NonNull
    public final TextView couponsLeft;

    /**
     * Each row field is a nested binding, so the row's inner views are reached through it rather
     * than through this class.
     */
    @NonNull
    public final LabelValueRowBinding phoneRow;

    @NonNull
    public final LabelValueRowBinding tezCardRow;

    @NonNull
    public final LabelValueRowBinding ticketNumberRow;

    @NonNull
    public final LabelValueRowBinding timeInRow;

    @NonNull
    public final LabelValueRowBinding parkingTimeRow;

    @NonNull
    public final Button minusButton;

    /**
     * Bound from the couponCount id.
     */
    @NonNull
    public final TextView count;

    @NonNull
    public final Button plusButton;

    @NonNull
    public final Button maxButton;

    /**
     * Bound from the amountText id.
     */
    @NonNull
    public final TextView amount;

    /**
     * Bound from the barConfirmButton id.
     */
    @NonNull
    public final Button confirmButton;

    private BarContentBinding(@NonNull LinearLayout rootView, @NonNull TextView couponName, @NonNull TextView couponsLeft, @NonNull LabelValueRowBinding phoneRow, @NonNull LabelValueRowBinding tezCardRow, @NonNull LabelValueRowBinding ticketNumberRow, @NonNull LabelValueRowBinding timeInRow, @NonNull LabelValueRowBinding parkingTimeRow, @NonNull Button minusButton, @NonNull TextView count, @NonNull Button plusButton, @NonNull Button maxButton, @NonNull TextView amount, @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.couponName = couponName;
        this.couponsLeft = couponsLeft;
        this.phoneRow = phoneRow;
        this.tezCardRow = tezCardRow;
        this.ticketNumberRow = ticketNumberRow;
        this.timeInRow = timeInRow;
        this.parkingTimeRow = parkingTimeRow;
        this.minusButton = minusButton;
        this.count = count;
        this.plusButton = plusButton;
        this.maxButton = maxButton;
        this.amount = amount;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Nothing here inflates or attaches the layout; the root must come from a layout inflated
     * elsewhere.
     */
    @NonNull
    public static BarContentBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.couponName;
            TextView couponName = ViewFinder.find(rootView, id);
            if (couponName == null) {
                break missingId;
            }

            id = ViewIds.couponsLeft;
            TextView couponsLeft = ViewFinder.find(rootView, id);
            if (couponsLeft == null) {
                break missingId;
            }

            id = ViewIds.phoneRow;
            // Only the row container is checked here; its inner views are resolved inside
            // LabelValueRowBinding.bind.
            View phoneRowView = ViewFinder.find(rootView, id);
            if (phoneRowView == null) {
                break missingId;
            }
            // Each row is bound as soon as its container is found, before the next id is tried, so
            // if a later lookup fails, the rows bound earlier are simply dropped with the throw.
            LabelValueRowBinding phoneRow = LabelValueRowBinding.bind(phoneRowView);

            id = ViewIds.tezCardRow;
            View tezCardRowView = ViewFinder.find(rootView, id);
            if (tezCardRowView == null) {
                break missingId;
            }
            LabelValueRowBinding tezCardRow = LabelValueRowBinding.bind(tezCardRowView);

            id = ViewIds.ticketNumberRow;
            View ticketNumberRowView = ViewFinder.find(rootView, id);
            if (ticketNumberRowView == null) {
                break missingId;
            }
            LabelValueRowBinding ticketNumberRow = LabelValueRowBinding.bind(ticketNumberRowView);

            id = ViewIds.timeInRow;
            View timeInRowView = ViewFinder.find(rootView, id);
            if (timeInRowView == null) {
                break missingId;
            }
            LabelValueRowBinding timeInRow = LabelValueRowBinding.bind(timeInRowView);

            id = ViewIds.parkingTimeRow;
            View parkingTimeRowView = ViewFinder.find(rootView, id);
            if (parkingTimeRowView == null) {
                break missingId;
            }
            LabelValueRowBinding parkingTimeRow = LabelValueRowBinding.bind(parkingTimeRowView);

            // Lookups go on with the counter controls in the order minus, count, plus and max,
            // then amount and confirm.
            id = ViewIds.minusButton;
            Button minusButton = ViewFinder.find(rootView, id);
            if (minusButton == null) {
                break missingId;
            }

            id = ViewIds.couponCount;
            TextView count = ViewFinder.find(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = ViewIds.plusButton;
            Button plusButton = ViewFinder.find(rootView, id);
            if (plusButton == null) {
                break missingId;
            }

            id = ViewIds.maxButton;
            Button maxButton = ViewFinder.find(rootView, id);
            if (maxButton == null) {
                break missingId;
            }

            id = ViewIds.amountText;
            TextView amount = ViewFinder.find(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = ViewIds.barConfirmButton;
            Button confirmButton = ViewFinder.find(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The cast means a root that is not a LinearLayout fails here with ClassCastException,
            // even after all fourteen lookups have succeeded.
            return new BarContentBinding((LinearLayout) rootView, couponName, couponsLeft, phoneRow, tezCardRow, ticketNumberRow, timeInRow, parkingTimeRow, minusButton, count, plusButton, maxButton, amount, confirmButton);
        }
        // For example, if plusButton and amountText are both absent, plusButton is looked up
        // first, so id holds it, the message names that resource, and amountText is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
