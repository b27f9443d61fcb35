/*
 * Inflates or binds a credit-card entry screen. Its coordinator root holds an app bar, collapsing
 * toolbar and toolbar, a card preview view, a number input, month and year spinners, a divider and
 * five labels. Both inflate overloads inflate the layout detached, optionally add it to the
 * parent, then defer to bind. bind resolves thirteen children by ID in a fixed order. The first
 * null lookup stops binding with a NullPointerException naming that ID, so a layout change that
 * drops or renames any of these IDs breaks every caller at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import res.ViewIds;
import pl.selvario.library.credit_card.view.CreditCardView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import app.util.ViewFinder;

public final class CreditCardFormBinding {
    private final CoordinatorLayout root;

    public final AppBarLayout appBar;

    public final CreditCardView cardView;

    public final CustomCollapsingToolbarLayout collapsingToolbar;

    public final View divider;

    /**
     * Filled from numberInputId in bind.
     */
    public final EditText input;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    public final TextView label4;

    public final TextView label5;

    public final Spinner monthSpinner;

    public final Spinner yearSpinner;

    public final Toolbar toolbar;

    /**
     * Constructor order puts the spinners and toolbar before the five labels, matching the call in
     * bind. The five TextView parameters are interchangeable to the compiler, so reordering them
     * would silently swap labels.
     */
    private CreditCardFormBinding(final CoordinatorLayout root, final AppBarLayout appBar, final CreditCardView cardView, final CustomCollapsingToolbarLayout collapsingToolbar, final View divider, final EditText input, final Spinner monthSpinner, final Spinner yearSpinner, final Toolbar toolbar, final TextView label1, final TextView label2, final TextView label3, final TextView label4, final TextView label5) {
        this.root = root;
        this.appBar = appBar;
        this.cardView = cardView;
        this.collapsingToolbar = collapsingToolbar;
        this.divider = divider;
        this.input = input;
        this.monthSpinner = monthSpinner;
        this.yearSpinner = yearSpinner;
        this.toolbar = toolbar;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attachment, so the root element gets no parent-generated
     * LayoutParams.
     */
    public static CreditCardFormBinding inflate(final LayoutInflater inflater) {
        return CreditCardFormBinding.inflate(inflater, null, false);
    }

    public static CreditCardFormBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root itself rather than the
        // parent. The parent, if given, only contributes layout parameters.
        final View root = inflater.inflate(LayoutIds.creditCardFormLayout, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException
            // before any binding happens.
            parent.addView(root);
        }
        return CreditCardFormBinding.bind(root);
    }

    public static CreditCardFormBinding bind(final View rootView) {
        // childId trails each lookup, so it still holds the failing ID when the nested checks fall
        // through to the error.
        int childId = ViewIds.appBarId;
        final AppBarLayout appBar = (AppBarLayout) ViewFinder.find(rootView, childId);
        if (appBar != null) {
            childId = ViewIds.cardViewId;
            // The card preview is a custom view class. A different view type under cardViewId
            // throws ClassCastException at this cast, not the missing-view error.
            final CreditCardView cardView = (CreditCardView) ViewFinder.find(rootView, childId);
            if (cardView != null) {
                childId = ViewIds.collapsingToolbarId;
                final CustomCollapsingToolbarLayout collapsingToolbar = (CustomCollapsingToolbarLayout) ViewFinder.find(rootView, childId);
                if (collapsingToolbar != null) {
                    // The divider is taken as a plain View with no cast, so any view class with
                    // this ID passes.
                    childId = ViewIds.dividerViewId;
                    final View divider = ViewFinder.find(rootView, childId);
                    if (divider != null) {
                        childId = ViewIds.numberInputId;
                        final EditText input = (EditText) ViewFinder.find(rootView, childId);
                        if (input != null) {
                            childId = ViewIds.monthSpinnerId;
                            final Spinner monthSpinner = (Spinner) ViewFinder.find(rootView, childId);
                            if (monthSpinner != null) {
                                childId = ViewIds.yearSpinnerId;
                                final Spinner yearSpinner = (Spinner) ViewFinder.find(rootView, childId);
                                if (yearSpinner != null) {
                                    childId = ViewIds.toolbarId;
                                    final Toolbar toolbar = (Toolbar) ViewFinder.find(rootView, childId);
                                    if (toolbar != null) {
                                        childId = ViewIds.cardFormLabel1Id;
                                        final TextView label1 = (TextView) ViewFinder.find(rootView, childId);
                                        if (label1 != null) {
                                            childId = ViewIds.cardFormLabel2Id;
                                            final TextView label2 = (TextView) ViewFinder.find(rootView, childId);
                                            if (label2 != null) {
                                                childId = ViewIds.cardFormLabel3Id;
                                                final TextView label3 = (TextView) ViewFinder.find(rootView, childId);
                                                if (label3 != null) {
                                                    childId = ViewIds.cardFormLabel4Id;
                                                    final TextView label4 = (TextView) ViewFinder.find(rootView, childId);
                                                    if (label4 != null) {
                                                        childId = ViewIds.cardFormLabel5Id;
                                                        final TextView label5 = (TextView) ViewFinder.find(rootView, childId);
                                                        if (label5 != null) {
                                                            // Reached only when all thirteen lookups are
                                                            // non-null. The root must itself be a
                                                            // CoordinatorLayout, or this cast throws
                                                            // ClassCastException.
                                                            return new CreditCardFormBinding((CoordinatorLayout) rootView, appBar, cardView, collapsingToolbar, divider, input, monthSpinner, yearSpinner, toolbar, label1, label2, label3, label4, label5);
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
        // Suppose every view up to the year spinner is present but the toolbar is not: childId
        // then equals toolbarId, and the message names it. If the ID is unknown to the root's
        // resources, getResourceName throws Resources.NotFoundException instead.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
