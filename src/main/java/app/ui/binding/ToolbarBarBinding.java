/*
 * Binds a LinearLayout whose children include a toolbar and an included bar section wrapped in its
 * own BarContentBinding. inflate creates the tree, and bind checks both children and names the
 * first missing ID in the exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBarBinding {
    public final Toolbar toolbar;

    public final BarContentBinding includedBar;

    private final LinearLayout root;

    private ToolbarBarBinding(LinearLayout root, Toolbar toolbar, BarContentBinding includedBar) {
        this.root = root;
        this.toolbar = toolbar;
        this.includedBar = includedBar;
    }

    public static ToolbarBarBinding bind(View rootView) {
        int id = res.ViewIds.mainToolbar;
        Toolbar toolbar = app.util.ViewFinder.find(rootView, id);
        if (toolbar != null) {
            id = res.ViewIds.includedBar;
            View includedBarView = app.util.ViewFinder.find(rootView, id);
            if (includedBarView != null) {
                // The nested bind runs as soon as the container is found, so its own required
                // views are checked here and its exceptions propagate unchanged.
                BarContentBinding includedBar = BarContentBinding.bind(includedBarView);
                // A root that is not a LinearLayout fails this cast after both lookups succeed.
                return new ToolbarBarBinding((LinearLayout) rootView, toolbar, includedBar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ToolbarBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // Inflating unattached keeps the returned view as the new root; attaching happens below
        // only on request and needs a non-null parent.
        root = inflater.inflate(res.LayoutIds.toolbarBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
