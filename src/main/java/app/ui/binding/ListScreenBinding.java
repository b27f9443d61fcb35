/*
 * Binds the five required children of a CoordinatorLayout screen: an image, a RecyclerView, a
 * toolbar, a label and a footer. bind checks them in that order and throws for the first one
 * missing, and inflate builds the layout and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding {
    /**
     * Found under the generic image ID, the same ID DetailScreenBinding uses for its image.
     */
    public final AppCompatImageView avatar;

    public final RecyclerView list;

    public final Toolbar toolbar;

    public final TextView label;

    public final View footer;

    private final CoordinatorLayout root;

    private ListScreenBinding(CoordinatorLayout root, AppCompatImageView avatar, RecyclerView list, Toolbar toolbar, TextView label, View footer) {
        this.root = root;
        this.avatar = avatar;
        this.list = list;
        this.toolbar = toolbar;
        this.label = label;
        this.footer = footer;
    }

    public static ListScreenBinding bind(View rootView) {
        // id is reassigned before each lookup, so a failure reports the view that was not found
        // rather than an earlier one.
        int id = res.ViewIds.image;
        AppCompatImageView avatar = app.util.ViewFinder.find(rootView, id);
        if (avatar != null) {
            id = res.ViewIds.list;
            RecyclerView list = app.util.ViewFinder.find(rootView, id);
            if (list != null) {
                id = res.ViewIds.toolbar;
                Toolbar toolbar = app.util.ViewFinder.find(rootView, id);
                if (toolbar != null) {
                    id = res.ViewIds.listLabel;
                    TextView label = app.util.ViewFinder.find(rootView, id);
                    if (label != null) {
                        id = res.ViewIds.footer;
                        View footer = app.util.ViewFinder.find(rootView, id);
                        if (footer != null) {
                            // The cast happens only after all five views are found.
                            return new ListScreenBinding((CoordinatorLayout) rootView, avatar, list, toolbar, label, footer);
                        }
                    }
                }
            }
        }
        // Example: with the image and list present but the toolbar absent, id is the toolbar ID
        // here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // Inflated unattached so bind gets the new root; attaching, if requested, follows and
        // requires a non-null parent.
        root = inflater.inflate(res.LayoutIds.listScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
