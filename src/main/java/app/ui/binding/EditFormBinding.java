/*
 * Binds a ConstraintLayout form to a title, an EditText, an icon and two more TextViews. bind
 * checks them in that order and throws naming the first missing id. Both inflate overloads build
 * LayoutIds.editFormLayout and end in bind; the one-argument form passes no parent and no attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.util.ViewFinder;

public final class EditFormBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout getRoot() {
    return rootView;
  }

  public final android.widget.EditText editText;

  public final android.widget.TextView firstText;

  public final android.widget.TextView titleText;

  public final android.widget.TextView secondText;

  private EditFormBinding(ConstraintLayout rootView, android.widget.TextView titleText, android.widget.EditText editText, android.widget.ImageView iconImage,
  android.widget.TextView firstText, android.widget.TextView secondText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.editText = editText;
    this.iconImage = iconImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public final android.widget.ImageView iconImage;

  public static EditFormBinding bind(View view) {
    int id;
    id = ViewIds.editFormTitleId;
    android.widget.TextView titleText = ViewFinder.find(view, id);
    if (titleText != null)
    {
      id = ViewIds.editFormEditId;
      android.widget.EditText editText = ViewFinder.find(view, id);
      if (editText != null)
      {
        // Uses ViewIds.iconPairIconId, the id IconTextPairBinding and DetailsBinding also bind as
        // their icon.
        id = ViewIds.iconPairIconId;
        android.widget.ImageView iconImage = ViewFinder.find(view, id);
        if (iconImage != null)
        {
          id = ViewIds.editFormFirstId;
          android.widget.TextView firstText = ViewFinder.find(view, id);
          if (firstText != null)
          {
            id = ViewIds.editFormSecondId;
            android.widget.TextView secondText = ViewFinder.find(view, id);
            if (secondText != null)
            {
              return new EditFormBinding((ConstraintLayout)view, titleText, editText, iconImage, firstText, secondText);
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With a null parent, LayoutInflater builds no layout params for the root from a parent. The
   * false flag keeps this overload out of the addView branch, which would otherwise dereference
   * the null parent.
   */
  public static EditFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is added with parent.addView
   * after inflation rather than by the inflater.
   */
  public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.editFormLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  
}
