/*
 * Holds typed handles to a list item card's container, title, subtitle and divider. inflate builds
 * the view tree from LayoutIds.itemCard and passes its root to bind. bind resolves the four
 * children by id in that order and wraps them together with the root. Any missing child stops
 * binding with a NullPointerException that names that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the list item with a clickable container, title, subtitle and a divider.
 */
public final class ItemCardBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by its own id, ViewIds.itemCardContainer, unlike rootView, which is whatever view was
     * passed to bind.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final View divider;

    private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView title, @NonNull TextView subtitle, @NonNull View divider) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null here; it is only handed to the inflater, which then has no parent to
        // take layout params from.
        View root = inflater.inflate(LayoutIds.itemCard, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        // Lookups run container, title, subtitle, divider; each is tried only after the previous
        // one returned a view.
        missingId: {
            id = ViewIds.itemCardContainer;
            LinearLayout container = ViewFinder.find(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.itemCardTitle;
            TextView title = ViewFinder.find(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.itemCardSubtitle;
            TextView subtitle = ViewFinder.find(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.itemCardDivider;
            View divider = ViewFinder.find(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root cast comes last, so a non-LinearLayout root throws ClassCastException only
            // after all four children were found.
            return new ItemCardBinding((LinearLayout) rootView, container, title, subtitle, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
