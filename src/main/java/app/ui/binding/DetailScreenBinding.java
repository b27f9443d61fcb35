/*
 * Holds typed references to the children of a CoordinatorLayout-rooted layout: a card, a content
 * area, a collapsing toolbar, an image, a scroll view, a RecyclerView, a toolbar, a title and a
 * footer. bind checks each child in turn under the given root and stops at the first null lookup
 * with an exception that names that view. inflate builds the tree and delegates to bind. The root
 * is cast once, after the card is found, and is stored both as the private root and as
 * contentCoordinator.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;

public final class DetailScreenBinding {
    public final CardView card;

    /**
     * Always the same object as the root, because bind passes one cast reference for both.
     */
    public final CoordinatorLayout contentCoordinator;

    public final ConstraintLayout content;

    public final CustomCollapsingToolbarLayout collapsingToolbar;

    public final AppCompatImageView image;

    public final BetterFocusingNestedScrollView scrollView;

    public final RecyclerView recycler;

    public final Toolbar toolbar;

    public final TextView title;

    public final View footer;

    /**
     * Returned by getRoot; identical to contentCoordinator.
     */
    private final CoordinatorLayout coordinator;

    private DetailScreenBinding(CoordinatorLayout coordinator, CardView card, CoordinatorLayout contentCoordinator, ConstraintLayout content, CustomCollapsingToolbarLayout collapsingToolbar, AppCompatImageView image, BetterFocusingNestedScrollView scrollView, RecyclerView recycler, Toolbar toolbar, TextView title, View footer) {
        this.coordinator = coordinator;
        this.card = card;
        this.contentCoordinator = contentCoordinator;
        this.content = content;
        this.collapsingToolbar = collapsingToolbar;
        this.image = image;
        this.scrollView = scrollView;
        this.recycler = recycler;
        this.toolbar = toolbar;
        this.title = title;
        this.footer = footer;
    }

    public static DetailScreenBinding bind(View rootView) {
        // Lookups run in the order written, and on failure id still holds the ID of the view that
        // came back null.
        int id = res.ViewIds.card;
        CardView card = app.util.ViewFinder.find(rootView, id);
        if (card != null) {
            // The cast runs right after the card is found and before the other lookups, so a root
            // of the wrong type raises ClassCastException even if later views are missing.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
            id = res.ViewIds.content;
            ConstraintLayout content = app.util.ViewFinder.find(rootView, id);
            if (content != null) {
                id = res.ViewIds.collapsingToolbar;
                CustomCollapsingToolbarLayout collapsingToolbar = app.util.ViewFinder.find(rootView, id);
                if (collapsingToolbar != null) {
                    id = res.ViewIds.image;
                    AppCompatImageView image = app.util.ViewFinder.find(rootView, id);
                    if (image != null) {
                        id = res.ViewIds.scrollView;
                        BetterFocusingNestedScrollView scrollView = app.util.ViewFinder.find(rootView, id);
                        if (scrollView != null) {
                            id = res.ViewIds.recycler;
                            RecyclerView recycler = app.util.ViewFinder.find(rootView, id);
                            if (recycler != null) {
                                id = res.ViewIds.toolbar;
                                Toolbar toolbar = app.util.ViewFinder.find(rootView, id);
                                if (toolbar != null) {
                                    id = res.ViewIds.title;
                                    TextView title = app.util.ViewFinder.find(rootView, id);
                                    if (title != null) {
                                        id = res.ViewIds.footer;
                                        View footer = app.util.ViewFinder.find(rootView, id);
                                        if (footer != null) {
                                            // The single coordinator reference fills two
                                            // constructor slots, root and contentCoordinator.
                                            return new DetailScreenBinding(coordinator, card, coordinator, content, collapsingToolbar, image, scrollView, recycler, toolbar, title, footer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; for example, if every view before the footer was
        // present, id is the footer ID and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // attachToRoot is false so the inflater returns the inflated root itself; parent only
        // supplies layout parameters until the optional addView below.
        root = inflater.inflate(res.LayoutIds.detailScreen, parent, false);
        // Needs a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return coordinator;
    }
}
