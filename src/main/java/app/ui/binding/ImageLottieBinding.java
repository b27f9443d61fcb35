package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the image and Lottie layout.
 */
public final class ImageLottieBinding {
    /**
     * bind casts the inflated root to LinearLayout; the layout's top-level element must stay one.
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

    /**
     * Lottie animation view.
     */
    public final LottieAnimationView lottieAnimation;

    /**
     * Secondary button.
     */
    public final TextView secondaryButton;

    private ImageLottieBinding(LinearLayout rootView, TextView confirmButton, TextView captionText,
                               ImageView iconImage, TextView detailText, LottieAnimationView lottieAnimation,
                               TextView secondaryButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.detailText = detailText;
        this.lottieAnimation = lottieAnimation;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Inflate an image/lottie layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static ImageLottieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate an image/lottie layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static ImageLottieBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attach is false so the view is added explicitly
        // below.
        View root = inflater.inflate(LayoutIds.imageLottieLayout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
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
    public static ImageLottieBinding bind(View rootView) {
        // The first four lookups use the same ViewIds constants as the image-text binding. This
        // layout must define those ids plus the animation and trailing ids.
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
                        id = ViewIds.lottieAnimationId;
                        // This cast throws ClassCastException if the view with this id is not a
                        // LottieAnimationView.
                        LottieAnimationView lottieAnimation = (LottieAnimationView) ViewFinder.find(rootView, id);
                        if (lottieAnimation != null) {
                            id = ViewIds.trailingTextId;
                            TextView secondaryButton = (TextView) ViewFinder.find(rootView, id);
                            if (secondaryButton != null) {
                                // Reached only once all six lookups succeed. id is no longer
                                // needed.
                                return new ImageLottieBinding((LinearLayout) rootView, confirmButton, captionText,
                                        iconImage, detailText, lottieAnimation, secondaryButton);
                            }
                        }
                    }
                }
            }
        }
        // id holds the first view that came back null, in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
