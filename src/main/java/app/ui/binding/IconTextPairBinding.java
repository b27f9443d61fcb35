/*
 * Binds a LinearLayout to an icon ImageView and two TextViews found under ViewIds.iconPairIconId,
 * iconPairFirstId and iconPairSecondId, checked in that order. Both inflate overloads build
 * LayoutIds.iconTextPairLayout and pass the view to bind, so inflating and binding fail the same
 * way on a missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.util.ViewFinder;

public final class IconTextPairBinding {
  private final LinearLayout rootView;

  public final android.widget.ImageView iconImage;

  public final LinearLayout getRoot() {
    return rootView;
  }

  private IconTextPairBinding(LinearLayout rootView, android.widget.ImageView iconImage, android.widget.TextView firstText, android.widget.TextView secondText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public final android.widget.TextView secondText;

  public final android.widget.TextView firstText;

  public static IconTextPairBinding bind(View view) {
    int id;
    id = ViewIds.iconPairIconId;
    android.widget.ImageView iconImage = ViewFinder.find(view, id);
    if (iconImage != null)
    {
      id = ViewIds.iconPairFirstId;
      android.widget.TextView firstText = ViewFinder.find(view, id);
      if (firstText != null)
      {
        id = ViewIds.iconPairSecondId;
        android.widget.TextView secondText = ViewFinder.find(view, id);
        if (secondText != null)
        {
          return new IconTextPairBinding((LinearLayout)view, iconImage, firstText, secondText);
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a parent and
   * addView is never reached.
   */
  public static IconTextPairBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent before bind runs, so a missing child throws with the view already
   * attached; attachToParent true needs a non-null parent.
   */
  public static IconTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.iconTextPairLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  
}
