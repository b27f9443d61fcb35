/*
 * Gives typed access to a list screen with a Toolbar, a CustomSwipeRefreshLayout, a RecyclerView
 * for the rows and a TextView for the empty state, all under a LinearLayout root. The one-argument
 * inflate delegates with no parent. The three-argument one inflates LayoutIds.refreshList
 * detached, attaches it only when asked, and calls bind. bind finds the four children in that
 * order and either returns the binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;
import pl.selvario.tez.vipparker.ui.widget.layout.CustomSwipeRefreshLayout;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the toolbar above a swipe-to-refresh list with an empty-state text (same shape as LottieRefreshBinding).
 */
public final class RefreshListBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The layout must put a CustomSwipeRefreshLayout, or a subclass of it, under
     * ViewIds.refreshLayoutId; a view of another class fails the typed assignment in bind with
     * ClassCastException.
     */
    @NonNull
    public final CustomSwipeRefreshLayout refresh;

    @NonNull
    public final RecyclerView rvHistory;

    /**
     * Required like every other child: a layout without it cannot be bound at all, so it must stay
     * in the layout even when there are rows.
     */
    @NonNull
    public final TextView noItems;

    private RefreshListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CustomSwipeRefreshLayout refresh, @NonNull RecyclerView rvHistory, @NonNull TextView noItems) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.refresh = refresh;
        this.rvHistory = rvHistory;
        this.noItems = noItems;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater use parent for layout params
        // while still returning the screen's own root.
        View root = inflater.inflate(LayoutIds.refreshList, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; the one-argument overload always
            // passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.refreshToolbar;
            Toolbar toolbar = ViewFinder.find(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.refreshLayoutId;
            CustomSwipeRefreshLayout refresh = ViewFinder.find(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = ViewIds.historyList;
            RecyclerView rvHistory = ViewFinder.find(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            // Checked last, so it is reported only when the toolbar, refresh layout and list were
            // all found.
            id = ViewIds.noItemsText;
            TextView noItems = ViewFinder.find(rootView, id);
            if (noItems == null) {
                break missingId;
            }

            return new RefreshListBinding((LinearLayout) rootView, toolbar, refresh, rvHistory, noItems);
        }
        // Example: a layout without the empty-state text passes three lookups, then breaks with id
        // equal to ViewIds.noItemsText, and that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
