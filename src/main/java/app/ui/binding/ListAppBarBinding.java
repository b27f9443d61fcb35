/*
 * Binds a coordinator layout that holds an app bar, a collapsing toolbar, a recycler list and a
 * toolbar to typed fields. inflate builds the tree from LayoutIds.listAppBar and passes its root
 * to bind. bind resolves the four views in a fixed order and stops at the first one missing,
 * throwing a NullPointerException that names that id. The root must be a CoordinatorLayout, which
 * is checked only by the cast made once every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;

import com.google.android.material.appbar.AppBarLayout;

import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import res.LayoutIds;
import res.ViewIds;

public final class ListAppBarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CustomCollapsingToolbarLayout collapsingToolbar;

  /**
   * RecyclerView found under ViewIds.appBarListId; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private ListAppBarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CustomCollapsingToolbarLayout collapsingToolbar, @NonNull RecyclerView list,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.list = list;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the new root itself. With attachToRoot true,
    // inflate would return the parent instead.
    View root = inflater.inflate(LayoutIds.listAppBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAppBarBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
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

      id = ViewIds.appBarListId;
      RecyclerView list = ViewFinder.find(rootView ,id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView ,id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only when every lookup above returned a view, which keeps each @NonNull field
      // non-null.
      return new ListAppBarBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar, list,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
