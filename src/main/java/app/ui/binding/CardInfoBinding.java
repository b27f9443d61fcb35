/*
 * Binds the history card layout, whose root is a CardView, and its five text views into typed
 * fields. Only the three-argument inflate is offered, so every caller states the parent and
 * whether to attach. The layout is inflated unattached and added to the parent only when asked.
 * bind looks up the five ids in order through ViewFinder and returns the binding, or throws,
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the history card with a quantity, a subtitle and three detail lines.
 */
public final class CardInfoBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Filled from the infoTitle id.
     */
    @NonNull
    public final TextView quantityText;

    @NonNull
    public final TextView subtitle;

    /**
     * detail1 to detail3 come from infoDetail1 to infoDetail3, in the same order.
     */
    @NonNull
    public final TextView detail1;

    @NonNull
    public final TextView detail2;

    @NonNull
    public final TextView detail3;

    private CardInfoBinding(@NonNull CardView rootView, @NonNull TextView quantityText, @NonNull TextView subtitle, @NonNull TextView detail1, @NonNull TextView detail2, @NonNull TextView detail3) {
        this.rootView = rootView;
        this.quantityText = quantityText;
        this.subtitle = subtitle;
        this.detail1 = detail1;
        this.detail2 = detail2;
        this.detail3 = detail3;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, so attaching happens only through
        // the addView call below.
        View root = inflater.inflate(LayoutIds.cardInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardInfoBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.infoTitle;
            TextView quantityText = ViewFinder.find(rootView, id);
            if (quantityText == null) {
                break missingId;
            }

            id = ViewIds.infoSubtitle;
            TextView subtitle = ViewFinder.find(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.infoDetail1;
            TextView detail1 = ViewFinder.find(rootView, id);
            if (detail1 == null) {
                break missingId;
            }

            id = ViewIds.infoDetail2;
            TextView detail2 = ViewFinder.find(rootView, id);
            if (detail2 == null) {
                break missingId;
            }

            id = ViewIds.infoDetail3;
            TextView detail3 = ViewFinder.find(rootView, id);
            if (detail3 == null) {
                break missingId;
            }

            // The cast means a root that is not a CardView fails with ClassCastException.
            return new CardInfoBinding((CardView) rootView, quantityText, subtitle, detail1, detail2, detail3);
        }
        // For example, with infoDetail2 missing, infoDetail3 is never looked up and the message
        // names infoDetail2's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
