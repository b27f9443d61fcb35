/*
 * Inflates or binds a coordinator-based screen. It holds an app bar with a collapsing toolbar,
 * title and toolbar, a scroll view, a swipe-to-refresh layout and four included sub-layouts. The
 * included parts are not exposed as raw views; bind finds each include root by ID and immediately
 * wraps it in the matching child binding class. Both inflate overloads end in bind, so every
 * construction path runs the same checks. Views are checked in one fixed order, and the first null
 * lookup aborts with a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import res.ViewIds;
import pl.selvario.tez.vipparker.ui.widget.layout.CustomSwipeRefreshLayout;
import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import app.util.ViewFinder;

public final class CollapsingSwipeScrollBinding {
    private final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final CustomCollapsingToolbarLayout collapsingToolbar;
    public final BetterFocusingNestedScrollView scrollView;
    public final CustomSwipeRefreshLayout swipeRefresh;
    public final TextView titleView;
    public final Toolbar toolbar;
    /**
     * The four included parts are held as their own binding objects, built in bind from the
     * include roots. Their children are reached through these objects, not through fields on this
     * class.
     */
    public final CardFormBinding includedHeader;
    public final CardListBinding includedCard;
    public final CardRecyclerBinding includedFooter;
    public final CardRootBinding includedPanel;
    /**
     * Parameter order differs from the field declarations, with includedHeader second and toolbar
     * last. The call in bind must pass arguments in exactly this sequence.
     */
    private CollapsingSwipeScrollBinding(final CoordinatorLayout root, final CardFormBinding includedHeader, final AppBarLayout appBar, final TextView titleView, final CustomCollapsingToolbarLayout collapsingToolbar, final CardListBinding includedCard, final CardRecyclerBinding includedFooter, final CardRootBinding includedPanel, final BetterFocusingNestedScrollView scrollView, final CustomSwipeRefreshLayout swipeRefresh, final Toolbar toolbar) {
        this.root = root;
        this.includedHeader = includedHeader;
        this.appBar = appBar;
        this.titleView = titleView;
        this.collapsingToolbar = collapsingToolbar;
        this.includedCard = includedCard;
        this.includedFooter = includedFooter;
        this.includedPanel = includedPanel;
        this.scrollView = scrollView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

    /**
     * Returns the CoordinatorLayout that bind received, which is the same view inflate produced.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attachment, so the root element gets no parent-generated
     * LayoutParams.
     */
    public static CollapsingSwipeScrollBinding inflate(final LayoutInflater inflater) {
        return CollapsingSwipeScrollBinding.inflate(inflater, null, false);
    }

    public static CollapsingSwipeScrollBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return this layout's own root
        // rather than the parent. bind needs that root to cast it to CoordinatorLayout. The
        // parent, if given, still supplies layout parameters.
        final View root = inflater.inflate(LayoutIds.collapsingSwipeScrollLayout, parent, false);
        if (attachToParent) {
            // The view is attached by hand after inflation. If attachToParent is true and parent
            // is null, this call throws NullPointerException before any binding happens.
            parent.addView(root);
        }
        return CollapsingSwipeScrollBinding.bind(root);
    }

    public static CollapsingSwipeScrollBinding bind(final View rootView) {
        int childId = ViewIds.headerId;
        final View includedHeader = ViewFinder.find(rootView, childId);
        if (includedHeader != null) {
            // The nested bind runs as soon as its include root is found, before any later sibling
            // is checked. If it throws, that exception escapes ahead of this method's own
            // missing-view error.
            final CardFormBinding includedHeaderBinding = CardFormBinding.bind(includedHeader);
            childId = ViewIds.appBarId;
            final AppBarLayout appBar = (AppBarLayout) ViewFinder.find(rootView, childId);
            if (appBar != null) {
                childId = ViewIds.titleId;
                final TextView titleView = (TextView) ViewFinder.find(rootView, childId);
                if (titleView != null) {
                    childId = ViewIds.collapsingToolbarId;
                    final CustomCollapsingToolbarLayout collapsingToolbar = (CustomCollapsingToolbarLayout) ViewFinder.find(rootView, childId);
                    if (collapsingToolbar != null) {
                        // The include found under creditCardId is bound as a CardListBinding and
                        // stored as includedCard.
                        childId = ViewIds.creditCardId;
                        final View includedCard = ViewFinder.find(rootView, childId);
                        if (includedCard != null) {
                            final CardListBinding includedCardBinding = CardListBinding.bind(includedCard);
                            childId = ViewIds.footerId;
                            final View includedFooter = ViewFinder.find(rootView, childId);
                            if (includedFooter != null) {
                                final CardRecyclerBinding includedFooterBinding = CardRecyclerBinding.bind(includedFooter);
                                childId = ViewIds.panelId;
                                final View includedPanel = ViewFinder.find(rootView, childId);
                                if (includedPanel != null) {
                                    final CardRootBinding includedPanelBinding = CardRootBinding.bind(includedPanel);
                                    childId = ViewIds.scrollViewId;
                                    final BetterFocusingNestedScrollView scrollView = (BetterFocusingNestedScrollView) ViewFinder.find(rootView, childId);
                                    if (scrollView != null) {
                                        childId = ViewIds.swipeRefreshId;
                                        final CustomSwipeRefreshLayout swipeRefresh = (CustomSwipeRefreshLayout) ViewFinder.find(rootView, childId);
                                        if (swipeRefresh != null) {
                                            childId = ViewIds.toolbarId;
                                            final Toolbar toolbar = (Toolbar) ViewFinder.find(rootView, childId);
                                            if (toolbar != null) {
                                                // Reached only after all ten lookups succeed. The
                                                // root cast to CoordinatorLayout is the last check,
                                                // and any other root type throws ClassCastException.
                                                return new CollapsingSwipeScrollBinding((CoordinatorLayout) rootView, includedHeaderBinding, appBar, titleView, collapsingToolbar, includedCardBinding, includedFooterBinding, includedPanelBinding, scrollView, swipeRefresh, toolbar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // childId names the first missing view. For example, if the header, app bar and title are
        // found but the collapsing toolbar is not, childId equals collapsingToolbarId and the
        // message carries its package:type/entry name. An ID unknown to the resources makes
        // getResourceName throw Resources.NotFoundException instead.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
