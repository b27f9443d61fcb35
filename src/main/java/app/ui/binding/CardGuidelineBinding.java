/*
 * Wraps an already inflated card layout and exposes its text input, two guidelines and three
 * labels as typed fields. The only entry point is the static bind method. It looks up each child
 * by ID under the given root and stops at the first one that comes back null. When all six are
 * present it hands them to the private constructor. Nothing is inflated here, so the caller must
 * supply a root whose layout holds every listed ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import res.ViewIds;
import app.util.ViewFinder;

public final class CardGuidelineBinding {
    /**
     * Holds the root after bind casts it to CardView; it stays private and nothing in this class
     * reads it.
     */
    private final CardView root;

    public final EditText input;

    public final Guideline guidelineStart;

    public final Guideline guidelineEnd;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    private CardGuidelineBinding(final CardView root, final EditText input, final Guideline guidelineStart, final Guideline guidelineEnd, final TextView label1, final TextView label2, final TextView label3) {
        this.root = root;
        this.input = input;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    public static CardGuidelineBinding bind(final View rootView) {
        // childId is reassigned before every lookup, so when a check fails it still holds the ID
        // of the first child that came back null, and the error message names that ID.
        int childId = ViewIds.inputId;
        final EditText input = (EditText) ViewFinder.find(rootView, childId);
        if (input != null) {
            childId = ViewIds.guidelineStartId;
            final Guideline guidelineStart = (Guideline) ViewFinder.find(rootView, childId);
            if (guidelineStart != null) {
                childId = ViewIds.guidelineEndId;
                final Guideline guidelineEnd = (Guideline) ViewFinder.find(rootView, childId);
                if (guidelineEnd != null) {
                    childId = ViewIds.guidelineLabel1Id;
                    final TextView label1 = (TextView) ViewFinder.find(rootView, childId);
                    if (label1 != null) {
                        childId = ViewIds.guidelineLabel2Id;
                        final TextView label2 = (TextView) ViewFinder.find(rootView, childId);
                        if (label2 != null) {
                            childId = ViewIds.guidelineLabel3Id;
                            final TextView label3 = (TextView) ViewFinder.find(rootView, childId);
                            if (label3 != null) {
                                // The root is cast only after all six children are found, so a
                                // root that is not a CardView throws ClassCastException instead of
                                // the missing-view error.
                                return new CardGuidelineBinding((CardView) rootView, input, guidelineStart, guidelineEnd, label1, label2, label3);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name. If the ID is unknown to the
        // root's resources, it throws Resources.NotFoundException instead.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
