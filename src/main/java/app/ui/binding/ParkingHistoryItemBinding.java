/*
 * Holds typed handles to a card item's barrier, icon, container and four text labels, with the
 * CardView root behind getRoot. inflate inflates LayoutIds.cardItem2Layout and hands the root to
 * bind. bind resolves the children one id at a time through nested checks and builds the binding
 * only when all seven are found. The child fields are final and public, so callers read them
 * directly after binding, with no setters to keep in sync.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;

import res.LayoutIds;
import res.ViewIds;
import app.util.ViewFinder;

/**
 * Typed view holder for a CardView-rooted item. There is no single-argument inflate, so callers
 * always choose the parent and whether to attach.
 */
public final class ParkingHistoryItemBinding {
    /**
     * Private, unlike the child fields; callers reach it only through getRoot.
     */
    private final CardView root;

    public final Barrier barrier;

    public final ImageView icon;

    /**
     * Looked up as a RelativeLayout; a view of another class under ViewIds.containerId makes the
     * explicit cast in bind throw ClassCastException.
     */
    public final RelativeLayout container;

    /**
     * label1 through label4 take the views under ViewIds.label1Id through label4Id, one field per
     * id, in that order.
     */
    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    public final TextView label4;

    /**
     * All four labels are TextView parameters in a row. Their order here must match the call in
     * bind, or labels are silently swapped.
     */
    private ParkingHistoryItemBinding(final CardView root, final Barrier barrier, final ImageView icon, final RelativeLayout container, final TextView label1, final TextView label2, final TextView label3, final TextView label4) {
        this.root = root;
        this.barrier = barrier;
        this.icon = icon;
        this.container = container;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public CardView getRoot() {
        return root;
    }

    /**
     * Inflates detached and attaches by hand only when asked. If parent is null and attachToParent
     * is true, addView throws.
     */
    public static ParkingHistoryItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(LayoutIds.cardItem2Layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ParkingHistoryItemBinding.bind(root);
    }

    /**
     * Each lookup runs only after the previous one succeeded. childId keeps the last ID tried, so
     * the exception names the first missing view. The root must be a CardView, or the final cast
     * throws ClassCastException.
     */
    public static ParkingHistoryItemBinding bind(final View rootView) {
        // childId starts at the barrier's id, so if the very first lookup fails, the barrier's
        // resource name is reported.
        int childId = ViewIds.barrierId;
        // The casts here are explicit; a view of the wrong class under an id throws
        // ClassCastException instead of reaching the missing-view message.
        final Barrier barrier = (Barrier) ViewFinder.find(rootView, childId);
        if (barrier != null) {
            childId = ViewIds.iconId;
            final ImageView icon = (ImageView) ViewFinder.find(rootView, childId);
            if (icon != null) {
                childId = ViewIds.containerId;
                final RelativeLayout container = (RelativeLayout) ViewFinder.find(rootView, childId);
                if (container != null) {
                    childId = ViewIds.label1Id;
                    final TextView label1 = (TextView) ViewFinder.find(rootView, childId);
                    if (label1 != null) {
                        childId = ViewIds.label2Id;
                        final TextView label2 = (TextView) ViewFinder.find(rootView, childId);
                        if (label2 != null) {
                            childId = ViewIds.label3Id;
                            final TextView label3 = (TextView) ViewFinder.find(rootView, childId);
                            if (label3 != null) {
                                childId = ViewIds.label4Id;
                                final TextView label4 = (TextView) ViewFinder.find(rootView, childId);
                                if (label4 != null) {
                                    // Only this innermost branch returns. Every null falls through
                                    // the closing braces to the throw below, with childId left at
                                    // the failed lookup; for example, a missing label3 leaves
                                    // childId at ViewIds.label3Id.
                                    return new ParkingHistoryItemBinding((CardView) rootView, barrier, icon, container, label1, label2, label3, label4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name, not the raw int, goes into
        // the message.
        final String missingId = rootView.getResources().getResourceName(childId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
