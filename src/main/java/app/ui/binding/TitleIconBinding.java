/*
 * Binds a LinearLayout to a title TextView, an icon ImageView and a subtitle TextView. bind checks
 * them in that order and throws naming the first missing id. inflate builds
 * LayoutIds.titleIconLayout and forwards the view to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.util.ViewFinder;

public final class TitleIconBinding {
  private final LinearLayout rootView;

  public final android.widget.ImageView iconImage;

  public final LinearLayout getRoot() {
    return rootView;
  }

  private TitleIconBinding(LinearLayout rootView, android.widget.TextView titleText, android.widget.ImageView iconImage, android.widget.TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  public final android.widget.TextView titleText;

  public final android.widget.TextView subtitleText;

  /**
   * id is set before each lookup. For example, a view with a title but no ViewIds.titleIconImageId
   * throws with that resource's name, and the subtitle is never looked up.
   */
  public static TitleIconBinding bind(View view) {
    int id;
    id = ViewIds.titleIconTitleId;
    android.widget.TextView titleText = ViewFinder.find(view, id);
    if (titleText != null)
    {
      id = ViewIds.titleIconImageId;
      android.widget.ImageView iconImage = ViewFinder.find(view, id);
      if (iconImage != null)
      {
        id = ViewIds.titleIconSubtitleId;
        android.widget.TextView subtitleText = ViewFinder.find(view, id);
        if (subtitleText != null)
        {
          return new TitleIconBinding((LinearLayout)view, titleText, iconImage, subtitleText);
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is given to the inflater only for layout params; adding happens through addView, which
   * needs a non-null parent when attachToParent is true.
   */
  public static TitleIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.titleIconLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  
}
