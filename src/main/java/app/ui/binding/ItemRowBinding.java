/*
 * Binds a row laid out in a ConstraintLayout, holding its icon, label, value and divider views.
 * inflate inflates the row without attaching and returns bind's result. bind resolves the four
 * children by ID and stops at the first missing one with a NullPointerException naming its
 * resource. The root is also exposed as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.util.ViewFinder;

public final class ItemRowBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is always the same object as the root, since bind assigns the cast root to both fields.
   * Changing the layout through either field affects the one row view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final View dividerView;

  /**
   * Label and value are both TextViews, so their order here must match the call in bind.
   */
  private ItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView iconView,
      @NonNull TextView labelView, @NonNull TextView valueView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.labelView = labelView;
    this.valueView = valueView;
    this.dividerView = dividerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(res.LayoutIds.itemRowLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even if every child ID is missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = res.ViewIds.iconId;
      AppCompatImageView iconView = ViewFinder.find(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = res.ViewIds.labelId;
      TextView labelView = ViewFinder.find(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = res.ViewIds.valueId;
      TextView valueView = ViewFinder.find(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = res.ViewIds.rowDividerId;
      View dividerView = ViewFinder.find(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ItemRowBinding((ConstraintLayout) rootView, contentLayout, iconView, labelView,
          valueView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
