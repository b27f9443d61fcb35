package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the two-text layout.
 */
public final class TwoTextBinding {
    /**
     * bind casts the inflated root to LinearLayout, so the layout's top-level element must stay a
     * LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Confirm button.
     */
    public final TextView confirmButton;

    /**
     * Secondary caption label.
     */
    public final TextView captionText;

    private TwoTextBinding(LinearLayout rootView, TextView confirmButton, TextView captionText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.captionText = captionText;
    }

    /**
     * Inflate a two-text layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static TwoTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a two-text layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. The view is attached below when asked.
        View root = inflater.inflate(LayoutIds.twoTextLayout, parent, false);
        if (attachToParent) {
            // This throws NullPointerException if attachToParent is true and parent is null.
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
    public static TwoTextBinding bind(View rootView) {
        // id moves to the caption id only after the confirm button is found. The error therefore
        // names the confirm button when both are missing.
        int id = ViewIds.titleTextId;
        TextView confirmButton = (TextView) ViewFinder.find(rootView, id);
        if (confirmButton != null) {
            id = ViewIds.captionTextId;
            TextView captionText = (TextView) ViewFinder.find(rootView, id);
            if (captionText != null) {
                return new TwoTextBinding((LinearLayout) rootView, confirmButton, captionText);
            }
        }
        // Reached only when one of the two lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
