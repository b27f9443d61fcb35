/*
 * Gives typed access to a layout made of a Toolbar and a RecyclerView under a LinearLayout root.
 * Both inflate overloads end in the three-argument one. That overload inflates
 * LayoutIds.listToolbar detached, attaches it if asked, and calls bind. bind finds the toolbar,
 * then the list, and throws naming the first id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the toolbar above a list (same shape as ToolbarListBinding and ListAppBarBinding).
 */
public final class ListToolbarBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView list;

    private ListToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.list = list;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must place getRoot() itself; the inflated root
        // also gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listToolbar, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, which requires a non-null parent, since
            // addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListToolbarBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            // ViewIds.listToolbar is the toolbar's view id, separate from LayoutIds.listToolbar
            // used for inflation above.
            id = ViewIds.listToolbar;
            Toolbar toolbar = ViewFinder.find(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.listToolbarList;
            RecyclerView list = ViewFinder.find(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Only reached when both views exist; a root of another class than LinearLayout throws
            // ClassCastException here.
            return new ListToolbarBinding((LinearLayout) rootView, toolbar, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
