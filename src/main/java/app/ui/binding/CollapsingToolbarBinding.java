/*
 * Binds a screen rooted in a CoordinatorLayout with an app bar, a custom collapsing toolbar, a
 * nested scroll view and a toolbar, and wraps four included sub-layouts in their own binding
 * classes. The one-argument inflate delegates to the three-argument form, which inflates without
 * attaching and hands the root to bind. bind finds each view by ID; for the included ones it
 * passes the found view to the matching binding's bind, so the nested bindings are created in the
 * same pass. The first lookup that returns null ends the pass with a NullPointerException naming
 * that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.util.ViewFinder;

import com.google.android.material.appbar.AppBarLayout;

import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;

public final class CollapsingToolbarBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomCollapsingToolbarLayout collapsingToolbar;

  /**
   * Unlike the view fields, this field and the next three hold child bindings built from included
   * sub-layouts; their own fields reach the views inside.
   */
  @NonNull
  public final LottieListBinding headerBinding;

  @NonNull
  public final IconLottieListBinding filterBinding;

  @NonNull
  public final IconTextBinding searchBinding;

  @NonNull
  public final EmptyCardBinding menuBinding;

  @NonNull
  public final BetterFocusingNestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the field order, since collapsingToolbar comes after the
   * three sub-bindings. The call in bind must follow this parameter list.
   */
  private CollapsingToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LottieListBinding headerBinding,
      @NonNull IconLottieListBinding filterBinding, @NonNull IconTextBinding searchBinding,
      @NonNull CustomCollapsingToolbarLayout collapsingToolbar,
      @NonNull EmptyCardBinding menuBinding,
      @NonNull BetterFocusingNestedScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.headerBinding = headerBinding;
    this.filterBinding = filterBinding;
    this.searchBinding = searchBinding;
    this.menuBinding = menuBinding;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates a detached root whose layout parameters come from no
    // parent, so the caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(res.LayoutIds.collapsingToolbarLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingToolbarBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = res.ViewIds.appBarLayoutId;
      AppBarLayout appBarLayout = ViewFinder.find(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = res.ViewIds.headerId;
      View header = ViewFinder.find(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The sub-binding is built right after its view is found and before the later lookups. An
      // exception thrown while binding the included layout therefore propagates ahead of any
      // missing ID further down the outer layout.
      LottieListBinding headerBinding = LottieListBinding.bind(header);

      id = res.ViewIds.filterId;
      View filter = ViewFinder.find(rootView, id);
      if (filter == null) {
        break missingId;
      }
      IconLottieListBinding filterBinding = IconLottieListBinding.bind(filter);

      id = res.ViewIds.searchId;
      View search = ViewFinder.find(rootView, id);
      if (search == null) {
        break missingId;
      }
      IconTextBinding searchBinding = IconTextBinding.bind(search);

      id = res.ViewIds.collapsingToolbarId;
      CustomCollapsingToolbarLayout collapsingToolbar = ViewFinder.find(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = res.ViewIds.menuFrameId;
      View menu = ViewFinder.find(rootView, id);
      if (menu == null) {
        break missingId;
      }
      EmptyCardBinding menuBinding = EmptyCardBinding.bind(menu);

      id = res.ViewIds.scrollViewId;
      BetterFocusingNestedScrollView scrollView = ViewFinder.find(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = res.ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; other root types fail with
      // ClassCastException.
      return new CollapsingToolbarBinding((CoordinatorLayout) rootView, appBarLayout,
          headerBinding, filterBinding, searchBinding, collapsingToolbar, menuBinding, scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
