package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the detail layout.
 */
public final class DetailBinding {
    /**
     * bind casts the inflated root to ConstraintLayout, so the layout's top-level element must
     * remain a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Confirm button.
     */
    public final TextView confirmButton;

    /**
     * Decline button.
     */
    public final TextView declineButton;

    /**
     * Caption label.
     */
    public final TextView captionText;

    /**
     * Icon image view.
     */
    public final ImageView iconImage;

    /**
     * Detail text label.
     */
    public final TextView detailText;

    /**
     * Header text label.
     */
    public final TextView headerText;

    /**
     * Divider view.
     */
    public final View dividerView;

    /**
     * Content container.
     */
    public final LinearLayout contentLayout;

    private DetailBinding(ConstraintLayout rootView, TextView confirmButton, TextView declineButton,
                          TextView captionText, ImageView iconImage, TextView detailText,
                          TextView headerText, View dividerView, LinearLayout contentLayout) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.declineButton = declineButton;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.detailText = detailText;
        this.headerText = headerText;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
    }

    /**
     * Inflate a detail layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static DetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a detail layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false yields layout params for that parent while
        // leaving attachment to the code below.
        View root = inflater.inflate(LayoutIds.detailLayout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an existing inflated layout view.
     *
     * @param rootView inflated root view
     * @return bound view set
     */
    public static DetailBinding bind(View rootView) {
        // The confirm button uses its own id rather than the titleTextId shared by several other
        // layouts. Renaming titleTextId does not affect it.
        int id = ViewIds.detailTitleId;
        TextView confirmButton = (TextView) ViewFinder.find(rootView, id);
        if (confirmButton != null) {
            id = ViewIds.subtitleTextId;
            TextView declineButton = (TextView) ViewFinder.find(rootView, id);
            if (declineButton != null) {
                id = ViewIds.captionTextId;
                TextView captionText = (TextView) ViewFinder.find(rootView, id);
                if (captionText != null) {
                    id = ViewIds.iconImageId;
                    ImageView iconImage = (ImageView) ViewFinder.find(rootView, id);
                    if (iconImage != null) {
                        id = ViewIds.detailTextId;
                        TextView detailText = (TextView) ViewFinder.find(rootView, id);
                        if (detailText != null) {
                            id = ViewIds.headerTextId;
                            TextView headerText = (TextView) ViewFinder.find(rootView, id);
                            if (headerText != null) {
                                id = ViewIds.dividerViewId;
                                // No cast is applied here, so any View type satisfies the divider
                                // as long as it is non-null.
                                View dividerView = ViewFinder.find(rootView, id);
                                if (dividerView != null) {
                                    id = ViewIds.contentLayoutId;
                                    // A different widget type under this id throws
                                    // ClassCastException instead of reaching the null check.
                                    LinearLayout contentLayout = (LinearLayout) ViewFinder.find(rootView, id);
                                    if (contentLayout != null) {
                                        // All eight children are present here. A
                                        // non-ConstraintLayout root still fails on this cast.
                                        return new DetailBinding((ConstraintLayout) rootView, confirmButton, declineButton,
                                                captionText, iconImage, detailText, headerText, dividerView,
                                                contentLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is left at the first lookup that returned null, so the message names that view. An
        // unknown id throws Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
