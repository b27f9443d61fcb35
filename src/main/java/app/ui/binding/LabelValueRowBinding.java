/*
 * Binds an existing row view to its label and value text views and keeps the root as a
 * LinearLayout. bind is the only entry point. It looks up the label first, then the value, and
 * throws naming whichever is missing first. There is no inflate, so the row must already be
 * inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import app.util.ViewFinder;
import res.ViewIds;

/**
 * View binding for the one label/value row (same shape as TextPairBinding).
 */
public final class LabelValueRowBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView value;

    private LabelValueRowBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull TextView value) {
        this.rootView = rootView;
        this.label = label;
        this.value = value;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelValueRowBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.rowLabel;
            TextView label = ViewFinder.find(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ViewIds.rowValue;
            TextView value = ViewFinder.find(rootView, id);
            if (value == null) {
                break missingId;
            }

            // Both lookups succeeded; the root cast throws ClassCastException for any root that is
            // not a LinearLayout.
            return new LabelValueRowBinding((LinearLayout) rootView, label, value);
        }
        // If both views are missing, only rowLabel is reported, because the block exits on the
        // first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
