/*
 * Binds a ConstraintLayout row to an icon ImageView and a label TextView. bind looks up
 * ViewIds.constraintIconId and then ViewIds.constraintLabelId, and builds the binding only when
 * both are non-null; otherwise it throws naming the first id that was missing. inflate builds
 * LayoutIds.constraintItemLayout and hands the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.util.ViewFinder;

public final class ConstraintItemBinding {
  private final ConstraintLayout rootView;

  public final android.widget.TextView labelText;

  public final ConstraintLayout getRoot() {
    return rootView;
  }

  private ConstraintItemBinding(ConstraintLayout rootView, android.widget.ImageView iconImage, android.widget.TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  public final android.widget.ImageView iconImage;

  public static ConstraintItemBinding bind(View view) {
    int id;
    id = ViewIds.constraintIconId;
    android.widget.ImageView iconImage = ViewFinder.find(view, id);
    if (iconImage != null)
    {
      id = ViewIds.constraintLabelId;
      android.widget.TextView labelText = ViewFinder.find(view, id);
      if (labelText != null)
      {
        return new ConstraintItemBinding((ConstraintLayout)view, iconImage, labelText);
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without attaching, so parent only supplies layout params, then adds the view itself
   * when asked; parent must be non-null in that case.
   */
  public static ConstraintItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.constraintItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  
}
