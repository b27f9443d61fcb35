/*
 * Binds a constraint layout that holds an image, a recycler list and a toolbar to typed fields.
 * inflate builds the tree from LayoutIds.toolbarList and passes the root to bind, which resolves
 * views by id in order and throws naming the first one missing. container is the root cast to
 * ConstraintLayout, not a separate lookup, so it is the same object getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;

import res.LayoutIds;
import res.ViewIds;

public final class ToolbarListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ConstraintLayout container, @NonNull RecyclerView list,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.list = list;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.toolbarList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.imageId;
      ImageView image = ViewFinder.find(rootView ,id);
      if (image == null) {
        break missingId;
      }

      // Once the image is found, a root that is not a ConstraintLayout fails here with
      // ClassCastException, before list and toolbar are looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.listId;
      RecyclerView list = ViewFinder.find(rootView ,id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView ,id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarListBinding((ConstraintLayout) rootView, image, container, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
