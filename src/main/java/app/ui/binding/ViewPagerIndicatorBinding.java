/*
 * Inflates or binds a coordinator screen that pairs a collapsing app bar with a content-sized view
 * pager and its circle indicator. It also holds a title, three images, a text input, a label and a
 * toolbar. Every construction path ends in bind, which resolves the eleven children in a fixed
 * order and returns a binding only when all are present. Otherwise bind throws a
 * NullPointerException naming the first absent ID. No pager adapter or indicator wiring happens
 * here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import res.ViewIds;
import me.relex.circleindicator.CircleIndicator;
import pl.selvario.tez.vipparker.model.ui.helper.WrapContentViewPager;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import app.util.ViewFinder;

public final class ViewPagerIndicatorBinding {
    private final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final CircleIndicator indicator;
    public final CustomCollapsingToolbarLayout collapsingToolbar;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final EditText input;
    public final TextView label;
    public final WrapContentViewPager pager;
    public final TextView title;
    public final Toolbar toolbar;

    /**
     * Constructor order follows lookup order, with title right after appBar and pager last. The
     * three ImageView parameters are indistinguishable to the compiler, so image1 to image3 must
     * stay in sequence.
     */
    private ViewPagerIndicatorBinding(final CoordinatorLayout root, final AppBarLayout appBar, final TextView title, final CircleIndicator indicator, final CustomCollapsingToolbarLayout collapsingToolbar, final ImageView image1, final ImageView image2, final ImageView image3, final EditText input, final TextView label, final Toolbar toolbar, final WrapContentViewPager pager) {
        this.root = root;
        this.appBar = appBar;
        this.title = title;
        this.indicator = indicator;
        this.collapsingToolbar = collapsingToolbar;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.input = input;
        this.label = label;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    /**
     * Returns the CoordinatorLayout root that bind received.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attachment, so the root element gets no parent-derived
     * LayoutParams.
     */
    public static ViewPagerIndicatorBinding inflate(final LayoutInflater inflater) {
        return ViewPagerIndicatorBinding.inflate(inflater, null, false);
    }

    public static ViewPagerIndicatorBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflated detached, so the returned view is the layout's own root, which bind casts to
        // CoordinatorLayout.
        final View root = inflater.inflate(LayoutIds.viewPagerIndicatorLayout, parent, false);
        if (attachToParent) {
            // The view is attached by hand after inflation. attachToParent true with a null parent
            // throws NullPointerException here.
            parent.addView(root);
        }
        return ViewPagerIndicatorBinding.bind(root);
    }

    public static ViewPagerIndicatorBinding bind(final View rootView) {
        // childId tracks the ID being looked up, so the error at the end names the first child
        // that came back null.
        int childId = ViewIds.appBarId;
        final AppBarLayout appBar = (AppBarLayout) ViewFinder.find(rootView, childId);
        if (appBar != null) {
            childId = ViewIds.pagerTitleId;
            // The title is read from pagerTitleId and, further down, the input from pagerInputId.
            final TextView title = (TextView) ViewFinder.find(rootView, childId);
            if (title != null) {
                childId = ViewIds.indicatorId;
                // Casts to the indicator library's view type. Another view class under indicatorId
                // throws ClassCastException instead of the missing-view error.
                final CircleIndicator indicator = (CircleIndicator) ViewFinder.find(rootView, childId);
                if (indicator != null) {
                    childId = ViewIds.collapsingToolbarId;
                    final CustomCollapsingToolbarLayout collapsingToolbar = (CustomCollapsingToolbarLayout) ViewFinder.find(rootView, childId);
                    if (collapsingToolbar != null) {
                        childId = ViewIds.image1Id;
                        final ImageView image1 = (ImageView) ViewFinder.find(rootView, childId);
                        if (image1 != null) {
                            childId = ViewIds.image2Id;
                            final ImageView image2 = (ImageView) ViewFinder.find(rootView, childId);
                            if (image2 != null) {
                                childId = ViewIds.image3Id;
                                final ImageView image3 = (ImageView) ViewFinder.find(rootView, childId);
                                if (image3 != null) {
                                    childId = ViewIds.pagerInputId;
                                    final EditText input = (EditText) ViewFinder.find(rootView, childId);
                                    if (input != null) {
                                        childId = ViewIds.labelId;
                                        final TextView label = (TextView) ViewFinder.find(rootView, childId);
                                        if (label != null) {
                                            childId = ViewIds.toolbarId;
                                            final Toolbar toolbar = (Toolbar) ViewFinder.find(rootView, childId);
                                            if (toolbar != null) {
                                                childId = ViewIds.pagerId;
                                                // The pager is checked last, so a layout lacking
                                                // only the pager reaches the error with childId
                                                // equal to pagerId.
                                                final WrapContentViewPager pager = (WrapContentViewPager) ViewFinder.find(rootView, childId);
                                                if (pager != null) {
                                                    // The root is cast only after all eleven lookups
                                                    // succeed. A root that is not a CoordinatorLayout
                                                    // throws ClassCastException.
                                                    return new ViewPagerIndicatorBinding((CoordinatorLayout) rootView, appBar, title, indicator, collapsingToolbar, image1, image2, image3, input, label, toolbar, pager);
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
        }
        // childId is whichever ID failed; for example, it is image2Id when image1 is present but
        // image2 is not. getResourceName throws Resources.NotFoundException if that ID is unknown
        // to the resources.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
