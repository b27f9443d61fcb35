/*
 * Binds a card item layout rooted at a CardView to a cover image, a summary label, a loading
 * animation and a RecyclerView. bind checks the four children in a fixed order and builds the
 * binding only if all of them are present. A null lookup ends the chain and throws a
 * NullPointerException naming that child's id.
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
 * View binding for the card recycler item layout.
 */
public final class CardRecyclerBinding {
    /**
     * Holds the bind argument, cast to CardView after every child lookup has succeeded. It is
     * returned by getRootView.
     */
    private final CardView rootView;

    /**
     * Cover preview image view.
     */
    public final ImageView coverImage;

    /**
     * Summary text label.
     */
    public final TextView summaryText;

    /**
     * Lottie animation view.
     */
    public final LottieAnimationView loadingAnimation;

    /**
     * Recycler view for the items.
     */
    public final RecyclerView itemsRecycler;

    private CardRecyclerBinding(CardView rootView, ImageView coverImage, TextView summaryText,
                                LottieAnimationView loadingAnimation, RecyclerView itemsRecycler) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.summaryText = summaryText;
        this.loadingAnimation = loadingAnimation;
        this.itemsRecycler = itemsRecycler;
    }

    /**
     * Bind an existing inflated card-recycler item view.
     *
     * @param rootView inflated root view
     * @return bound view set
     */
    public static CardRecyclerBinding bind(View rootView) {
        // id holds whichever id was looked up last. Example: if coverImage and summaryText are
        // found but loadingAnimation is null, the message names ViewIds.loadingAnimationId, and
        // the recycler id is never checked.
        int id = ViewIds.coverImageId;
        ImageView coverImage = (ImageView) ViewFinder.find(rootView, id);
        if (coverImage != null) {
            id = ViewIds.summaryTextId;
            TextView summaryText = (TextView) ViewFinder.find(rootView, id);
            if (summaryText != null) {
                id = ViewIds.loadingAnimationId;
                LottieAnimationView loadingAnimation = (LottieAnimationView) ViewFinder.find(rootView, id);
                if (loadingAnimation != null) {
                    // This layout's recycler id, cardRecyclerItemsId, is distinct from the one
                    // CardListBinding uses.
                    id = ViewIds.cardRecyclerItemsId;
                    RecyclerView itemsRecycler = (RecyclerView) ViewFinder.find(rootView, id);
                    if (itemsRecycler != null) {
                        // The root cast comes last, so a missing child is reported before a wrong
                        // root type would raise ClassCastException.
                        return new CardRecyclerBinding((CardView) rootView, coverImage, summaryText,
                                loadingAnimation, itemsRecycler);
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName turns the failing id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public CardView getRootView() {
        return rootView;
    }
}
