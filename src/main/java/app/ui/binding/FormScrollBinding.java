/*
 * Inflates or binds a form screen under a collapsing app bar. The screen has four text inputs,
 * each paired with a label, a fifth label, a guideline, a scroll view and a toolbar. The inflate
 * overloads inflate the layout detached, optionally attach it by hand, then call bind, so every
 * construction path runs the same checks. bind resolves all fourteen children in a fixed order and
 * keeps childId on the ID being tried. The first null result ends binding with a
 * NullPointerException that names that resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import res.ViewIds;
import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import app.util.ViewFinder;

public final class FormScrollBinding {
    private final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final CustomCollapsingToolbarLayout collapsingToolbar;
    public final EditText input1;
    public final EditText input2;
    public final EditText input3;
    public final EditText input4;
    public final Guideline guideline;
    public final BetterFocusingNestedScrollView scrollView;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final Toolbar toolbar;
    /**
     * Parameters interleave inputs and labels in lookup order (input1, label1, input2, label2, and
     * so on), unlike the field declarations. The four EditText and five TextView parameters share
     * types, so a misordered call still compiles but binds the wrong views.
     */
    private FormScrollBinding(final CoordinatorLayout root, final AppBarLayout appBar, final CustomCollapsingToolbarLayout collapsingToolbar, final EditText input1, final TextView label1, final EditText input2, final TextView label2, final Guideline guideline, final EditText input3, final TextView label3, final BetterFocusingNestedScrollView scrollView, final EditText input4, final TextView label4, final TextView label5, final Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.input1 = input1;
        this.label1 = label1;
        this.input2 = input2;
        this.label2 = label2;
        this.guideline = guideline;
        this.input3 = input3;
        this.label3 = label3;
        this.scrollView = scrollView;
        this.input4 = input4;
        this.label4 = label4;
        this.label5 = label5;
        this.toolbar = toolbar;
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
    public static FormScrollBinding inflate(final LayoutInflater inflater) {
        return FormScrollBinding.inflate(inflater, null, false);
    }

    public static FormScrollBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return this layout's own root
        // rather than the parent; bind then casts that root to CoordinatorLayout.
        final View root = inflater.inflate(LayoutIds.formScrollLayout, parent, false);
        if (attachToParent) {
            // The view is attached by hand after inflation. A null parent with attachToParent true
            // throws NullPointerException here.
            parent.addView(root);
        }
        return FormScrollBinding.bind(root);
    }

    public static FormScrollBinding bind(final View rootView) {
        // childId is updated before each lookup, so when the chain falls through it still holds
        // the ID that failed.
        int childId = ViewIds.appBarId;
        final AppBarLayout appBar = (AppBarLayout) ViewFinder.find(rootView, childId);
        if (appBar != null) {
            childId = ViewIds.collapsingToolbarId;
            final CustomCollapsingToolbarLayout collapsingToolbar = (CustomCollapsingToolbarLayout) ViewFinder.find(rootView, childId);
            if (collapsingToolbar != null) {
                // Inputs and labels are resolved in pairs, each input before its label. If input2
                // is present but its label is absent, the error names formLabel2Id.
                childId = ViewIds.input1Id;
                final EditText input1 = (EditText) ViewFinder.find(rootView, childId);
                if (input1 != null) {
                    childId = ViewIds.formLabel1Id;
                    final TextView label1 = (TextView) ViewFinder.find(rootView, childId);
                    if (label1 != null) {
                        childId = ViewIds.input2Id;
                        final EditText input2 = (EditText) ViewFinder.find(rootView, childId);
                        if (input2 != null) {
                            childId = ViewIds.formLabel2Id;
                            final TextView label2 = (TextView) ViewFinder.find(rootView, childId);
                            if (label2 != null) {
                                childId = ViewIds.guidelineId;
                                // Cast to Guideline; another view class under guidelineId throws
                                // ClassCastException, not the missing-view error.
                                final Guideline guideline = (Guideline) ViewFinder.find(rootView, childId);
                                if (guideline != null) {
                                    childId = ViewIds.input3Id;
                                    final EditText input3 = (EditText) ViewFinder.find(rootView, childId);
                                    if (input3 != null) {
                                        childId = ViewIds.formLabel3Id;
                                        final TextView label3 = (TextView) ViewFinder.find(rootView, childId);
                                        if (label3 != null) {
                                            childId = ViewIds.scrollViewId;
                                            // The scroll view is checked before input4, so a
                                            // layout missing both reports the scroll view.
                                            final BetterFocusingNestedScrollView scrollView = (BetterFocusingNestedScrollView) ViewFinder.find(rootView, childId);
                                            if (scrollView != null) {
                                                childId = ViewIds.input4Id;
                                                final EditText input4 = (EditText) ViewFinder.find(rootView, childId);
                                                if (input4 != null) {
                                                    childId = ViewIds.formLabel4Id;
                                                    final TextView label4 = (TextView) ViewFinder.find(rootView, childId);
                                                    if (label4 != null) {
                                                        childId = ViewIds.formLabel5Id;
                                                        final TextView label5 = (TextView) ViewFinder.find(rootView, childId);
                                                        if (label5 != null) {
                                                            childId = ViewIds.toolbarId;
                                                            final Toolbar toolbar = (Toolbar) ViewFinder.find(rootView, childId);
                                                            if (toolbar != null) {
                                                                // Reached only after all fourteen lookups succeed.
                                                                // The root cast to CoordinatorLayout is the last
                                                                // check, and any other root type throws
                                                                // ClassCastException.
                                                                return new FormScrollBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar, input1, label1, input2, label2, guideline, input3, label3, scrollView, input4, label4, label5, toolbar);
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
                }
            }
        }
        // getResourceName yields the package:type/entry form, which is appended to the fixed
        // prefix. An ID the resources do not know makes it throw Resources.NotFoundException
        // instead.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
