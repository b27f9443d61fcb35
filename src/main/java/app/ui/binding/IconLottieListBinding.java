/*
 * Binds a CardView holding an icon, a title, a Lottie animation view, a RecyclerView, a divider, a
 * constraint Barrier, a badge image and a footer text. bind finds them in that order, nesting each
 * lookup inside the previous non-null check, and builds the binding only when all eight exist. The
 * first null throws with that id's resource name. There is no inflate, so the view must be created
 * elsewhere and passed in.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.ids.ViewIds;
import app.util.ViewFinder;

public final class IconLottieListBinding {
  private final CardView rootView;

  /**
   * Found under ViewIds.lottieImageId, which LottieListBinding stores as its iconImage instead.
   */
  public final android.widget.ImageView badgeImage;

  public final android.widget.TextView footerText;

  public final androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  private IconLottieListBinding(CardView rootView, android.widget.ImageView iconImage, android.widget.TextView titleText, com.airbnb.lottie.LottieAnimationView lottieView,
  androidx.recyclerview.widget.RecyclerView recyclerView, android.view.View divider, androidx.constraintlayout.widget.Barrier barrier, android.widget.ImageView badgeImage,
  android.widget.TextView footerText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.lottieView = lottieView;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.barrier = barrier;
    this.badgeImage = badgeImage;
    this.footerText = footerText;
  }

  public final com.airbnb.lottie.LottieAnimationView lottieView;

  public final androidx.constraintlayout.widget.Barrier barrier;

  public final android.view.View divider;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final android.widget.ImageView iconImage;

  public final android.widget.TextView titleText;

  /**
   * The last four lookups, ViewIds.dividerViewId, lottieBarrierId, lottieImageId and footerTextId,
   * are the same ids LottieListBinding checks; the first four use iconLottie-prefixed ids. For
   * example, a view without the recycler throws naming ViewIds.iconLottieRecyclerId before any of
   * the shared ids is looked up.
   */
  public static IconLottieListBinding bind(View view) {
    int id;
    id = ViewIds.iconLottieIconId;
    android.widget.ImageView iconImage = ViewFinder.find(view, id);
    if (iconImage != null)
    {
      id = ViewIds.iconLottieTitleId;
      android.widget.TextView titleText = ViewFinder.find(view, id);
      if (titleText != null)
      {
        id = ViewIds.iconLottieViewId;
        com.airbnb.lottie.LottieAnimationView lottieView = ViewFinder.find(view, id);
        if (lottieView != null)
        {
          id = ViewIds.iconLottieRecyclerId;
          androidx.recyclerview.widget.RecyclerView recyclerView = ViewFinder.find(view, id);
          if (recyclerView != null)
          {
            id = ViewIds.dividerViewId;
            android.view.View divider = ViewFinder.find(view, id);
            if (divider != null)
            {
              id = ViewIds.lottieBarrierId;
              androidx.constraintlayout.widget.Barrier barrier = ViewFinder.find(view, id);
              if (barrier != null)
              {
                id = ViewIds.lottieImageId;
                android.widget.ImageView badgeImage = ViewFinder.find(view, id);
                if (badgeImage != null)
                {
                  id = ViewIds.footerTextId;
                  android.widget.TextView footerText = ViewFinder.find(view, id);
                  if (footerText != null)
                  {
                    return new IconLottieListBinding((CardView)view, iconImage, titleText, lottieView, recyclerView, divider, barrier, badgeImage, footerText);
                  }
                }
              }
            }
          }
        }
      }
    }
    // id still holds the value from the failed lookup, since each step assigns it just before
    // calling ViewFinder.find.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  
}
