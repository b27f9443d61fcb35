/*
 * Binds a screen with a toolbar, a title, a Lottie animation, a recycler view and a divider, plus
 * an included sub-layout wrapped in an EditTextRowBinding. The one-argument inflate inflates
 * detached, and the three-argument one optionally attaches and then calls bind. bind resolves
 * views by ID in order and builds the nested binding as soon as its view is found. It throws a
 * NullPointerException naming the first ID that returns null. The ConstraintLayout root also backs
 * the contentLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingScreenBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Wraps the included sub-layout found under the empty-state ID; its own fields reach that
   * layout's views.
   */
  @NonNull
  public final EditTextRowBinding emptyStateBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View dividerView;

  /**
   * This is the same object as the root, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private LoadingScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextRowBinding emptyStateBinding, @NonNull TextView titleView, @NonNull LottieAnimationView animationView, @NonNull RecyclerView recyclerView,
      @NonNull View dividerView, @NonNull ConstraintLayout contentLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyStateBinding = emptyStateBinding;
    this.titleView = titleView;
    this.animationView = animationView;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent only supplies layout parameters.
    // attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(res.LayoutIds.loadingScreenLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingScreenBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = res.ViewIds.emptyStateId;
      View emptyStateView = ViewFinder.find(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      // Built before the remaining lookups, so a failure inside the nested bind propagates ahead
      // of any missing ID later in this method.
      EditTextRowBinding emptyStateBinding = EditTextRowBinding.bind(emptyStateView);

      id = res.ViewIds.loadingTitleId;
      TextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.animationId;
      LottieAnimationView animationView = ViewFinder.find(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = res.ViewIds.loadingRecyclerId;
      RecyclerView recyclerView = ViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = res.ViewIds.dividerViewId;
      View dividerView = ViewFinder.find(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      // The cast sits between lookups. A root that is not a ConstraintLayout passes the first five
      // lookups and then fails here with ClassCastException before the toolbar is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = res.ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LoadingScreenBinding((ConstraintLayout) rootView, emptyStateBinding, titleView,
          animationView, recyclerView, dividerView, contentLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
