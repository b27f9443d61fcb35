/*
 * Binds an already inflated card layout holding six labels, a guideline and a divider view to
 * typed fields. bind walks the IDs in a fixed order and stops at the first lookup that yields
 * null. Only when all eight children are present does it build the binding through the private
 * constructor. A failed lookup surfaces as a NullPointerException naming the ID that was absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import res.ViewIds;
import app.util.ViewFinder;

public final class CardTextBinding {
    /**
     * Holds the root after bind casts it to CardView; it is private and has no accessor here.
     */
    private final CardView root;
    public final TextView label1;
    public final TextView label2;
    public final Guideline guideline;
    public final View divider;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    /**
     * Parameter order differs from the lookup order only in placing nothing extra. The guideline
     * and divider sit between label2 and label3, and bind must pass them in exactly that position.
     */
    private CardTextBinding(final CardView root, final TextView label1, final TextView label2, final Guideline guideline, final View divider, final TextView label3, final TextView label4, final TextView label5, final TextView label6) {
        this.root = root;
        this.label1 = label1;
        this.label2 = label2;
        this.guideline = guideline;
        this.divider = divider;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
    }

    public static CardTextBinding bind(final View rootView) {
        // childId trails each lookup, so it still holds the failing ID when control falls through
        // to the error at the end.
        int childId = ViewIds.textLabel1Id;
        final TextView label1 = (TextView) ViewFinder.find(rootView, childId);
        if (label1 != null) {
            childId = ViewIds.textLabel2Id;
            final TextView label2 = (TextView) ViewFinder.find(rootView, childId);
            if (label2 != null) {
                childId = ViewIds.guidelineId;
                final Guideline guideline = (Guideline) ViewFinder.find(rootView, childId);
                if (guideline != null) {
                    childId = ViewIds.textDividerId;
                    // The divider is kept as a plain View with no cast, so any view class carrying
                    // this ID is accepted.
                    final View divider = ViewFinder.find(rootView, childId);
                    if (divider != null) {
                        childId = ViewIds.textLabel3Id;
                        final TextView label3 = (TextView) ViewFinder.find(rootView, childId);
                        if (label3 != null) {
                            childId = ViewIds.textLabel4Id;
                            final TextView label4 = (TextView) ViewFinder.find(rootView, childId);
                            if (label4 != null) {
                                childId = ViewIds.textLabel5Id;
                                final TextView label5 = (TextView) ViewFinder.find(rootView, childId);
                                if (label5 != null) {
                                    childId = ViewIds.textLabel6Id;
                                    final TextView label6 = (TextView) ViewFinder.find(rootView, childId);
                                    if (label6 != null) {
                                        // Six parameters share the TextView type, so a swapped
                                        // pair of labels would still compile but bind the wrong
                                        // views. The root is cast only after all eight lookups
                                        // succeed, so a root that is not a CardView throws
                                        // ClassCastException instead.
                                        return new CardTextBinding((CardView) rootView, label1, label2, guideline, divider, label3, label4, label5, label6);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. For example, if label1, label2 and the guideline are
        // found but the divider is not, childId equals textDividerId and the message carries its
        // resource name. An ID unknown to the resources makes getResourceName throw
        // Resources.NotFoundException instead.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
