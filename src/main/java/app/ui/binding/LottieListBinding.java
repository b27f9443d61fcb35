/*
 * Binds a CardView list section to a title, a subtitle, a Lottie animation view, a RecyclerView, a
 * divider, a Barrier, an image and a footer text. bind looks each one up in that order and
 * constructs the binding only when all eight are non-null. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first missing id. No inflate
 * is offered, so callers pass in a view inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.ids.ViewIds;
import app.util.ViewFinder;

public final class LottieListBinding {
  private final CardView rootView;

  /**
   * Found under ViewIds.lottieImageId, the id IconLottieListBinding stores as badgeImage.
   */
  public final android.widget.ImageView iconImage;

  public final android.widget.TextView footerText;

  private LottieListBinding(CardView rootView, android.widget.TextView titleText, android.widget.TextView subtitleText, com.airbnb.lottie.LottieAnimationView lottieView,
  androidx.recyclerview.widget.RecyclerView recyclerView, android.view.View divider, androidx.constraintlayout.widget.Barrier barrier, android.widget.ImageView iconImage,
  android.widget.TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.lottieView = lottieView;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.barrier = barrier;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  public final androidx.constraintlayout.widget.Barrier barrier;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final android.widget.TextView subtitleText;

  public final android.view.View divider;

  public final android.widget.TextView titleText;

  public final com.airbnb.lottie.LottieAnimationView lottieView;

  /**
   * Only the first four ids are specific to this binding; dividerViewId, lottieBarrierId,
   * lottieImageId and footerTextId are also required by IconLottieListBinding. For instance, a
   * layout with every view but the footer passes seven checks and throws naming
   * ViewIds.footerTextId.
   */
  public static LottieListBinding bind(View view) {
    int id;
    id = ViewIds.lottieTitleId;
    android.widget.TextView titleText = ViewFinder.find(view, id);
    if (titleText != null)
    {
      id = ViewIds.lottieSubtitleId;
      android.widget.TextView subtitleText = ViewFinder.find(view, id);
      if (subtitleText != null)
      {
        id = ViewIds.lottieViewId;
        com.airbnb.lottie.LottieAnimationView lottieView = ViewFinder.find(view, id);
        if (lottieView != null)
        {
          id = ViewIds.lottieRecyclerId;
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
                android.widget.ImageView iconImage = ViewFinder.find(view, id);
                if (iconImage != null)
                {
                  id = ViewIds.footerTextId;
                  android.widget.TextView footerText = ViewFinder.find(view, id);
                  if (footerText != null)
                  {
                    // Arguments follow the lookup order. The root is cast to CardView, which
                    // throws ClassCastException for any other root.
                    return new LottieListBinding((CardView)view, titleText, subtitleText, lottieView, recyclerView, divider, barrier, iconImage, footerText);
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  
}
