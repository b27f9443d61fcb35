/*
 * Binds a header layout rooted in a LinearLayout, exposing an icon, a title and a value view.
 * inflate creates the layout and passes its root to bind. bind resolves the three children by ID
 * and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util.ViewFinder;

public final class ItemHeaderBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * The title and value are both TextViews, in the second and fourth positions. Swapping them in
   * this call compiles but binds the wrong views.
   */
  private ItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull ImageView iconView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(res.LayoutIds.itemHeaderLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = res.ViewIds.titleViewId;
      TextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.iconViewId;
      ImageView iconView = ViewFinder.find(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = res.ViewIds.valueViewId;
      TextView valueView = ViewFinder.find(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new ItemHeaderBinding((LinearLayout) rootView, titleView, iconView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
