/*
 * Binds a LinearLayout to two TextViews found under ViewIds.twoTextFirstId and twoTextSecondId.
 * bind throws a NullPointerException naming the first id that yields null. inflate builds
 * LayoutIds.twoTextItemLayout, attaches it to parent on request and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.util.ViewFinder;

public final class TwoTextItemBinding {
  private final LinearLayout rootView;

  private TwoTextItemBinding(LinearLayout rootView, android.widget.TextView firstText, android.widget.TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public final android.widget.TextView secondText;

  public final android.widget.TextView firstText;

  public final LinearLayout getRoot() {
    return rootView;
  }

  public static TwoTextItemBinding bind(View view) {
    int id;
    id = ViewIds.twoTextFirstId;
    android.widget.TextView firstText = ViewFinder.find(view, id);
    if (firstText != null)
    {
      id = ViewIds.twoTextSecondId;
      android.widget.TextView secondText = ViewFinder.find(view, id);
      if (secondText != null)
      {
        return new TwoTextItemBinding((LinearLayout)view, firstText, secondText);
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Attachment happens before bind, so a missing text view throws after the view has already been
   * added to parent; a null parent with attachToParent true fails at addView.
   */
  public static TwoTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.twoTextItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
