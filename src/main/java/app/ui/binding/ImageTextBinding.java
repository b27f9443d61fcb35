package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the image and text layout.
 */
public final class ImageTextBinding {
    /**
     * bind casts the inflated root to LinearLayout, so the layout's top-level element must remain
     * a LinearLayout.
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

    /**
     * Icon image view.
     */
    public final ImageView iconImage;

    /**
     * Detail label.
     */
    public final TextView detailText;

    private ImageTextBinding(LinearLayout rootView, TextView confirmButton, TextView captionText,
                             ImageView iconImage, TextView detailText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.detailText = detailText;
    }

    /**
     * Inflate an image/text layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static ImageTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate an image/text layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root matching layout params.
        // Attaching is done below only on request.
        View root = inflater.inflate(LayoutIds.imageTextLayout, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException.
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
    public static ImageTextBinding bind(View rootView) {
        // id advances only after each successful lookup. The error below therefore reports the
        // first missing view in confirm button, caption, icon, detail order.
        int id = ViewIds.titleTextId;
        TextView confirmButton = (TextView) ViewFinder.find(rootView, id);
        if (confirmButton != null) {
            id = ViewIds.captionTextId;
            TextView captionText = (TextView) ViewFinder.find(rootView, id);
            if (captionText != null) {
                id = ViewIds.iconImageId;
                ImageView iconImage = (ImageView) ViewFinder.find(rootView, id);
                if (iconImage != null) {
                    id = ViewIds.detailTextId;
                    TextView detailText = (TextView) ViewFinder.find(rootView, id);
                    if (detailText != null) {
                        // The root cast throws ClassCastException if the layout's top element is
                        // not a LinearLayout.
                        return new ImageTextBinding((LinearLayout) rootView, confirmButton, captionText, iconImage,
                                detailText);
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException when id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
