/*
 * Binds a list item layout rooted at a CardView to typed fields for its two images, two labels, a
 * Lottie animation and a RecyclerView. bind runs six null-checked lookups in a fixed order and
 * returns a binding only when every child is found. Otherwise it throws a NullPointerException
 * naming the first missing id. getRootView returns the CardView root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ViewFinder;
import res.ViewIds;

/**
 * View binding for the card list item layout.
 */
public final class CardListBinding {
    /**
     * Private and exposed only through getRootView. It holds the bind argument after all child
     * lookups have succeeded.
     */
    private final CardView rootView;

    /**
     * Primary preview image view.
     */
    public final ImageView thumbImage;

    /**
     * Secondary image view.
     */
    public final ImageView secondImage;

    /**
     * Name text label.
     */
    public final TextView nameText;

    /**
     * Description text label.
     */
    public final TextView descriptionText;

    /**
     * Lottie animation view.
     */
    public final LottieAnimationView lottieAnimation;

    /**
     * Recycler view for the items.
     */
    public final RecyclerView itemsRecycler;

    private CardListBinding(CardView rootView, ImageView thumbImage, ImageView secondImage, TextView nameText,
                            TextView descriptionText, LottieAnimationView lottieAnimation,
                            RecyclerView itemsRecycler) {
        this.rootView = rootView;
        this.thumbImage = thumbImage;
        this.secondImage = secondImage;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
        this.lottieAnimation = lottieAnimation;
        this.itemsRecycler = itemsRecycler;
    }

    /**
     * Bind an existing inflated card-list item view.
     *
     * @param rootView inflated root view
     * @return bound view set
     */
    public static CardListBinding bind(View rootView) {
        // id tracks the view currently being looked up, so the message names the first null in
        // this order: thumb, second image, name, description, animation, recycler. Example: if
        // only the RecyclerView is missing, five lookups succeed and the message names
        // ViewIds.cardListItemsId.
        int id = ViewIds.thumbImageId;
        ImageView thumbImage = (ImageView) ViewFinder.find(rootView, id);
        if (thumbImage != null) {
            id = ViewIds.secondImageId;
            ImageView secondImage = (ImageView) ViewFinder.find(rootView, id);
            if (secondImage != null) {
                id = ViewIds.nameTextId;
                TextView nameText = (TextView) ViewFinder.find(rootView, id);
                if (nameText != null) {
                    id = ViewIds.descriptionTextId;
                    TextView descriptionText = (TextView) ViewFinder.find(rootView, id);
                    if (descriptionText != null) {
                        id = ViewIds.cardListAnimationId;
                        // The animation and recycler use ids specific to this layout,
                        // cardListAnimationId and cardListItemsId. These are separate from the ids
                        // CardRecyclerBinding looks up for the same widget types.
                        LottieAnimationView lottieAnimation = (LottieAnimationView) ViewFinder.find(rootView, id);
                        if (lottieAnimation != null) {
                            id = ViewIds.cardListItemsId;
                            RecyclerView itemsRecycler = (RecyclerView) ViewFinder.find(rootView, id);
                            if (itemsRecycler != null) {
                                // The root cast runs only after all six children are found. A root
                                // of another type throws ClassCastException here.
                                return new CardListBinding((CardView) rootView, thumbImage, secondImage, nameText, descriptionText, lottieAnimation,
                                        itemsRecycler);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The numeric id is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same CardView reference that was passed to bind.
     */
    public CardView getRootView() {
        return rootView;
    }
}
