/*
 * Binds a coordinator layout to typed fields: an app bar, a collapsing toolbar, a Lottie animation
 * view, a recycler list, a content layout, a swipe-refresh layout and a toolbar. inflate builds
 * the tree from LayoutIds.lottieRefresh, adds it to the parent when asked, then hands the root to
 * bind. bind resolves seven views in a fixed order and leaves the labeled block at the first one
 * absent, throwing with that id's resource name. Only when all seven resolve does it cast the root
 * to CoordinatorLayout and construct the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import pl.selvario.tez.vipparker.ui.widget.layout.CustomSwipeRefreshLayout;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import res.LayoutIds;
import res.ViewIds;

public final class LottieRefreshBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CustomCollapsingToolbarLayout collapsingToolbar;

  /**
   * LottieAnimationView found under ViewIds.animationId; bind only locates it and does not load or
   * start an animation.
   */
  @NonNull
  public final LottieAnimationView animation;

  /**
   * RecyclerView found under ViewIds.refreshListId, which is a different id constant from the list
   * ids used by the other list bindings here.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  private LottieRefreshBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CustomCollapsingToolbarLayout collapsingToolbar,
      @NonNull LottieAnimationView animation, @NonNull RecyclerView list,
      @NonNull LinearLayout contentLayout, @NonNull CustomSwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.animation = animation;
    this.list = list;
    this.contentLayout = contentLayout;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.lottieRefresh, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a lookup then fails, the exception leaves this
      // view in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieRefreshBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // For example, if appBar and collapsingToolbar resolve but the animation view is absent, the
    // break leaves id at ViewIds.animationId and the message names that resource.
    missingId: {
      id = ViewIds.appBarId;
      AppBarLayout appBar = ViewFinder.find(rootView ,id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.collapsingToolbarId;
      CustomCollapsingToolbarLayout collapsingToolbar = ViewFinder.find(rootView ,id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.animationId;
      LottieAnimationView animation = ViewFinder.find(rootView ,id);
      if (animation == null) {
        break missingId;
      }

      id = ViewIds.refreshListId;
      RecyclerView list = ViewFinder.find(rootView ,id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.contentLayoutId;
      LinearLayout contentLayout = ViewFinder.find(rootView ,id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.swipeRefreshId;
      CustomSwipeRefreshLayout swipeRefresh = ViewFinder.find(rootView ,id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView ,id);
      if (toolbar == null) {
        break missingId;
      }

      return new LottieRefreshBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          animation, list, contentLayout, swipeRefresh, toolbar);
    }
    // getResourceName throws Resources.NotFoundException for an id unknown to these resources, and
    // that exception replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
