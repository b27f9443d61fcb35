/*
 * Binds a CoordinatorLayout screen that holds a collapsing toolbar, two included sections and a
 * toolbar. bind finds each included container and immediately builds its nested binding, so each
 * section's own required views are verified at that point, and any failure there propagates before
 * the later lookups run. A missing view in this layout raises an exception naming its ID. inflate
 * creates the tree and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;

public final class SectionsBinding {
    public final CustomCollapsingToolbarLayout collapsingToolbar;

    /**
     * Nested binding over the view found under the headerSection ID.
     */
    public final CardGuidelineBinding headerSection;

    /**
     * Nested binding over the view found under the bodySection ID.
     */
    public final CardDetailBinding bodySection;

    public final Toolbar toolbar;

    private final CoordinatorLayout coordinator;

    private SectionsBinding(CoordinatorLayout coordinator, CustomCollapsingToolbarLayout collapsingToolbar, CardGuidelineBinding headerSection, CardDetailBinding bodySection, Toolbar toolbar) {
        this.coordinator = coordinator;
        this.collapsingToolbar = collapsingToolbar;
        this.headerSection = headerSection;
        this.bodySection = bodySection;
        this.toolbar = toolbar;
    }

    public static SectionsBinding bind(View rootView) {
        int id = res.ViewIds.sectionsCollapsingToolbar;
        CustomCollapsingToolbarLayout collapsingToolbar = app.util.ViewFinder.find(rootView, id);
        if (collapsingToolbar != null) {
            // id is reassigned before each lookup so the failure path can report the view that
            // came back null.
            id = res.ViewIds.headerSection;
            View headerSectionView = app.util.ViewFinder.find(rootView, id);
            if (headerSectionView != null) {
                // Built before the body section is even looked up, so an error inside
                // CardGuidelineBinding.bind surfaces first.
                CardGuidelineBinding headerSection = CardGuidelineBinding.bind(headerSectionView);
                id = res.ViewIds.bodySection;
                View bodySectionView = app.util.ViewFinder.find(rootView, id);
                if (bodySectionView != null) {
                    CardDetailBinding bodySection = CardDetailBinding.bind(bodySectionView);
                    id = res.ViewIds.toolbar;
                    Toolbar toolbar = app.util.ViewFinder.find(rootView, id);
                    if (toolbar != null) {
                        // The root is cast only at this point, after all four lookups succeed.
                        return new SectionsBinding((CoordinatorLayout) rootView, collapsingToolbar, headerSection, bodySection, toolbar);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SectionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SectionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // Not attached by the inflater so bind receives the inflated root; parent still supplies
        // layout parameters, and attaching below needs it non-null.
        root = inflater.inflate(res.LayoutIds.sections, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return coordinator;
    }
}
