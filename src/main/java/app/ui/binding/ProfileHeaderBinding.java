/*
 * Holds typed references for a CoordinatorLayout screen with an app bar, a collapsing toolbar
 * around a header image, title and subtitle texts, a toolbar, and a pager paired with a page
 * indicator. bind checks the nine required children in sequence and stops at the first null lookup
 * with an exception that names its resource ID. inflate creates the tree and passes its root to
 * bind. The root is cast once, after the title is found, and fills both the private root and the
 * public contentCoordinator.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import me.relex.circleindicator.CircleIndicator;

import pl.selvario.tez.vipparker.model.ui.helper.WrapContentViewPager;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;

public final class ProfileHeaderBinding {
    public final AppBarLayout appBar;

    public final TextView title;

    /**
     * The same object as the root, not a separately looked-up view.
     */
    public final CoordinatorLayout contentCoordinator;

    public final ConstraintLayout content;

    public final CustomCollapsingToolbarLayout collapsingToolbar;

    public final AppCompatImageView header;

    public final Toolbar toolbar;

    public final TextView subtitle;

    public final WrapContentViewPager pager;

    public final CircleIndicator indicator;

    private final CoordinatorLayout coordinator;

    private ProfileHeaderBinding(CoordinatorLayout coordinator, AppBarLayout appBar, TextView title, CoordinatorLayout contentCoordinator, ConstraintLayout content, CustomCollapsingToolbarLayout collapsingToolbar, AppCompatImageView header, Toolbar toolbar, TextView subtitle, WrapContentViewPager pager, CircleIndicator indicator) {
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.title = title;
        this.contentCoordinator = contentCoordinator;
        this.content = content;
        this.collapsingToolbar = collapsingToolbar;
        this.header = header;
        this.toolbar = toolbar;
        this.subtitle = subtitle;
        this.pager = pager;
        this.indicator = indicator;
    }

    public static ProfileHeaderBinding bind(View rootView) {
        // id is updated before every lookup so the failure path can name exactly the view that was
        // missing.
        int id = res.ViewIds.appBar;
        AppBarLayout appBar = app.util.ViewFinder.find(rootView, id);
        if (appBar != null) {
            id = res.ViewIds.headerTitle;
            TextView title = app.util.ViewFinder.find(rootView, id);
            if (title != null) {
                // Casting here, before content is looked up, means a root of the wrong type fails
                // with ClassCastException whether or not the later views exist.
                CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                id = res.ViewIds.content;
                ConstraintLayout content = app.util.ViewFinder.find(rootView, id);
                if (content != null) {
                    id = res.ViewIds.headerCollapsingToolbar;
                    CustomCollapsingToolbarLayout collapsingToolbar = app.util.ViewFinder.find(rootView, id);
                    if (collapsingToolbar != null) {
                        id = res.ViewIds.headerImage;
                        AppCompatImageView header = app.util.ViewFinder.find(rootView, id);
                        if (header != null) {
                            // Uses mainToolbar, the same ID CollapsingScreenBinding and
                            // ToolbarBarBinding use, while DetailScreenBinding and
                            // ListScreenBinding look up toolbar.
                            id = res.ViewIds.mainToolbar;
                            Toolbar toolbar = app.util.ViewFinder.find(rootView, id);
                            if (toolbar != null) {
                                id = res.ViewIds.headerSubtitle;
                                TextView subtitle = app.util.ViewFinder.find(rootView, id);
                                if (subtitle != null) {
                                    id = res.ViewIds.pager;
                                    WrapContentViewPager pager = app.util.ViewFinder.find(rootView, id);
                                    if (pager != null) {
                                        // Looked up last, so if it is absent every other view was
                                        // already found and the message names the indicator ID.
                                        id = res.ViewIds.indicator;
                                        CircleIndicator indicator = app.util.ViewFinder.find(rootView, id);
                                        if (indicator != null) {
                                            // coordinator is passed twice, as the root and as
                                            // contentCoordinator.
                                            return new ProfileHeaderBinding(coordinator, appBar, title, coordinator, content, collapsingToolbar, header, toolbar, subtitle, pager, indicator);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ProfileHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // false keeps the inflated root as the return value; parent, if any, only supplies layout
        // parameters until addView below.
        root = inflater.inflate(res.LayoutIds.profileHeader, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return coordinator;
    }
}
