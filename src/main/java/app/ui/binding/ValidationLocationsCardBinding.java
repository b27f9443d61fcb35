/*
 * Wraps an existing CardView-rooted layout around its single RecyclerView. bind looks up the list
 * by ViewIds.cardListRecycler and throws, naming that id, if it is absent. Otherwise it casts the
 * root to CardView and stores both.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;
import res.ViewIds;

/**
 * View binding for the card holding a list (same shape as IconLottieListBinding's root and recyclerView).
 */
public final class ValidationLocationsCardBinding {
    /**
     * Typed as CardView, so getRoot hands back a CardView without a cast at the call site.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private ValidationLocationsCardBinding(@NonNull CardView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidationLocationsCardBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.cardListRecycler;
            RecyclerView recyclerView = ViewFinder.find(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root cast comes after the one lookup; a root that is not a CardView throws
            // ClassCastException.
            return new ValidationLocationsCardBinding((CardView) rootView, recyclerView);
        }
        // id can only be ViewIds.cardListRecycler here, since that is the sole lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
