/*
 * Wraps an already-inflated footer layout and holds typed references to its icon and five text
 * views, so callers do not repeat lookups. The only way in is bind. It looks up each child by id
 * in a fixed order and builds the object through the private constructor. If a child is absent, it
 * throws and names the first id it could not find. There is no inflate here:
 * ToolbarFooterBinding.bind reaches this footer as a nested binding, passing it the view it found
 * under ViewIds.contactFooter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import app.util.ViewFinder;
import res.ViewIds;

/**
 * View binding for the detail footer: an icon and five text lines (same shape as DetailsBinding).
 */
public final class ContactFooterBinding {
    /**
     * Private and reachable only through getRoot; bind casts the passed view to LinearLayout
     * before it is stored here.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvMonth;

    @NonNull
    public final TextView tvDetails;

    @NonNull
    public final TextView tvDetailsSmall;

    private ContactFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvDay, @NonNull TextView tvMonth, @NonNull TextView tvDetails, @NonNull TextView tvDetailsSmall) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvDay = tvDay;
        this.tvMonth = tvMonth;
        this.tvDetails = tvDetails;
        this.tvDetailsSmall = tvDetailsSmall;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root itself is never looked up by id; only its six children are, and all six must be
     * present for a binding to be returned.
     */
    @NonNull
    public static ContactFooterBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.footerIcon;
            ImageView ivIcon = ViewFinder.find(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = ViewIds.footerTitle;
            TextView tvTitle = ViewFinder.find(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = ViewIds.footerDay;
            TextView tvDay = ViewFinder.find(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = ViewIds.footerMonth;
            TextView tvMonth = ViewFinder.find(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }

            id = ViewIds.footerDetails;
            TextView tvDetails = ViewFinder.find(rootView, id);
            if (tvDetails == null) {
                break missingId;
            }

            id = ViewIds.footerDetailsSmall;
            TextView tvDetailsSmall = ViewFinder.find(rootView, id);
            if (tvDetailsSmall == null) {
                break missingId;
            }

            // The cast runs only after all six lookups succeeded, so a root that is not a
            // LinearLayout fails with ClassCastException rather than the missing-view error.
            return new ContactFooterBinding((LinearLayout) rootView, ivIcon, tvTitle, tvDay, tvMonth, tvDetails, tvDetailsSmall);
        }
        // Reached only through a break, with id still holding the lookup that returned null; for
        // example, if the day view is missing, id is ViewIds.footerDay and its resource name goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
