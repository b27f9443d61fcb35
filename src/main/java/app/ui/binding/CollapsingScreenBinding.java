/*
 * Holds typed references to the views of one inflated layout whose root is a CoordinatorLayout,
 * including two nested bindings for the included header and footer sections. inflate creates the
 * view tree and hands its root to bind. bind looks up each required view under that root in a
 * fixed order, builds a nested binding as soon as its container is found, and only then constructs
 * the immutable holder. A lookup that yields null stops the chain and raises an exception naming
 * that view's resource, and getRoot returns the root that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import pl.selvario.tez.vipparker.ui.widget.layout.CustomSwipeRefreshLayout;
import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;

public final class CollapsingScreenBinding {
    public final AppBarLayout appBar;

    public final CustomCollapsingToolbarLayout collapsingToolbar;

    /**
     * Built from the view found under the header ID, so the header's own required children are
     * checked when this binding is bound.
     */
    public final ValidationLocationsCardBinding includedHeader;

    public final BetterFocusingNestedScrollView scrollView;

    public final CustomSwipeRefreshLayout refreshLayout;

    public final Toolbar toolbar;

    public final ValidationSearchFormBinding includedFooter;

    /**
     * The root view itself, cast from the argument to bind and exposed only through getRoot.
     */
    private final CoordinatorLayout coordinator;

    private CollapsingScreenBinding(CoordinatorLayout coordinator, AppBarLayout appBar, CustomCollapsingToolbarLayout collapsingToolbar, ValidationLocationsCardBinding includedHeader, BetterFocusingNestedScrollView scrollView, CustomSwipeRefreshLayout refreshLayout, Toolbar toolbar, ValidationSearchFormBinding includedFooter) {
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.includedHeader = includedHeader;
        this.scrollView = scrollView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.includedFooter = includedFooter;
    }

    public static CollapsingScreenBinding bind(View rootView) {
        // id is reassigned before every lookup, so when a check fails it still holds the ID of the
        // first missing view; the code after the nested ifs relies on this to name it.
        int id = res.ViewIds.collapsingAppBar;
        AppBarLayout appBar = app.util.ViewFinder.find(rootView, id);
        if (appBar != null) {
            id = res.ViewIds.collapsingToolbar;
            CustomCollapsingToolbarLayout collapsingToolbar = app.util.ViewFinder.find(rootView, id);
            if (collapsingToolbar != null) {
                id = res.ViewIds.includedHeader;
                View headerView = app.util.ViewFinder.find(rootView, id);
                if (headerView != null) {
                    // Anything ValidationLocationsCardBinding.bind throws propagates here, before
                    // scrollView and the later views are looked up.
                    ValidationLocationsCardBinding includedHeader = ValidationLocationsCardBinding.bind(headerView);
                    id = res.ViewIds.scrollView;
                    BetterFocusingNestedScrollView scrollView = app.util.ViewFinder.find(rootView, id);
                    if (scrollView != null) {
                        id = res.ViewIds.refreshLayout;
                        CustomSwipeRefreshLayout refreshLayout = app.util.ViewFinder.find(rootView, id);
                        if (refreshLayout != null) {
                            id = res.ViewIds.mainToolbar;
                            Toolbar toolbar = app.util.ViewFinder.find(rootView, id);
                            if (toolbar != null) {
                                id = res.ViewIds.includedFooter;
                                View footerView = app.util.ViewFinder.find(rootView, id);
                                if (footerView != null) {
                                    ValidationSearchFormBinding includedFooter = ValidationSearchFormBinding.bind(footerView);
                                    // The cast is the last step, so a root of any other type
                                    // raises ClassCastException here even after every child was
                                    // found.
                                    return new CollapsingScreenBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar, includedHeader, scrollView, refreshLayout, toolbar, includedFooter);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // readable package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CollapsingScreenBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has no container to build the root's layout parameters
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static CollapsingScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // false is passed so the inflater returns the inflated root rather than the parent; parent
        // still supplies layout parameters, and attaching is done by hand below.
        root = inflater.inflate(res.LayoutIds.collapsingScreen, parent, false);
        // When this is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return coordinator;
    }
}
