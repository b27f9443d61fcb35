/*
 * Binds a CardView to an image, a title, a subtitle, a LinearLayout and a footer text. bind looks
 * them up in that order and returns a binding only when all five are non-null. The first missing
 * one raises a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.ids.ViewIds;
import app.util.ViewFinder;

public final class IconTextBinding {
  private final CardView rootView;

  private IconTextBinding(CardView rootView, android.widget.ImageView imageView, android.widget.TextView titleText, android.widget.TextView subtitleText,
  android.widget.LinearLayout contentLayout, android.widget.TextView footerText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
  }

  public final android.widget.TextView titleText;

  public final android.widget.TextView subtitleText;

  public final android.widget.LinearLayout contentLayout;

  public final android.widget.ImageView imageView;

  public final android.widget.TextView footerText;

  public static IconTextBinding bind(View view) {
    int id;
    // ViewIds.imageId here and ViewIds.contentLayoutId below are the same ids CardItemBinding
    // binds to its firstImage and contentLayout.
    id = ViewIds.imageId;
    android.widget.ImageView imageView = ViewFinder.find(view, id);
    if (imageView != null)
    {
      id = ViewIds.titleId;
      android.widget.TextView titleText = ViewFinder.find(view, id);
      if (titleText != null)
      {
        id = ViewIds.subtitleId;
        android.widget.TextView subtitleText = ViewFinder.find(view, id);
        if (subtitleText != null)
        {
          id = ViewIds.contentLayoutId;
          android.widget.LinearLayout contentLayout = ViewFinder.find(view, id);
          if (contentLayout != null)
          {
            id = ViewIds.iconTextFooterId;
            android.widget.TextView footerText = ViewFinder.find(view, id);
            if (footerText != null)
            {
              // The root cast happens last, so a non-CardView root that has all five children
              // throws ClassCastException rather than the missing-view error.
              return new IconTextBinding((CardView)view, imageView, titleText, subtitleText, contentLayout, footerText);
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  
}
