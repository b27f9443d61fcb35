/*
 * Builds typed references to a row inflated from LayoutIds.imageText2: two icons, a title text and
 * a divider. inflate creates the row against a required parent, optionally appends it, and hands
 * the row's root to bind. bind looks up each child by id and either returns a new binding or
 * throws, naming the first absent id. Callers then read the public fields and use getRoot to place
 * the row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.util.ViewFinder;

import res.LayoutIds;
import res.ViewIds;

/**
 * Row binding with two icons, a title and a divider. The root must be a LinearLayout.
 */
public final class CreditCardItemBinding {
  /**
   * Set only from the cast in bind, so it is always the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  private CreditCardItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView titleText, @NonNull View divider) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.divider = divider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload here; parent is always passed to the inflater for layout
   * params.
   */
  @NonNull
  public static CreditCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the row's root; attaching is done separately below.
    View root = inflater.inflate(LayoutIds.imageText2, parent, false);
    // With false, the row stays detached and the caller must add getRoot() itself; with true, it
    // is appended after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that has the four child ids and a LinearLayout root, not only one produced
   * by inflate above.
   */
  @NonNull
  public static CreditCardItemBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.leftIconId;
      ImageView leftIcon = ViewFinder.find(rootView ,id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIconId;
      ImageView rightIcon = ViewFinder.find(rootView ,id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.rowTitleId;
      TextView titleText = ViewFinder.find(rootView ,id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.dividerViewId;
      // divider is a plain View, so any view class under dividerViewId passes the lookup.
      View divider = ViewFinder.find(rootView ,id);
      if (divider == null) {
        break missingId;
      }

      // A non-LinearLayout root fails here with ClassCastException after all four children were
      // found.
      return new CreditCardItemBinding((LinearLayout) rootView, leftIcon, rightIcon, titleText, divider);
    }
    // getResourceName needs a defined resource id; here id is always one of the four ViewIds
    // constants, namely the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
