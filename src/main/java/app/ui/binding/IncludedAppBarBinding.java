/*
 * Binds a coordinator layout that holds an app bar, a collapsing toolbar, a toolbar and two
 * included sub-layouts to typed fields. inflate turns LayoutIds.includedAppBar into views and
 * passes the root to bind. bind resolves the views in a fixed order, stops at the first one
 * missing and reports its resource name. The two included sub-layouts are found as plain views and
 * handed to CardGuidelineBinding.bind and CardTextBinding.bind, so this binding holds nested
 * binding objects for them rather than raw views.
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

import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;
import res.LayoutIds;
import res.ViewIds;

public final class IncludedAppBarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding for the view found under ViewIds.sectionId, built by CardGuidelineBinding.bind.
   */
  @NonNull
  public final CardGuidelineBinding section;

  @NonNull
  public final CardTextBinding footer;

  @NonNull
  public final CustomCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  private IncludedAppBarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CardGuidelineBinding section, @NonNull CardTextBinding footer,
      @NonNull CustomCollapsingToolbarLayout collapsingToolbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.section = section;
    this.footer = footer;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout parameters from a parent and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.includedAppBar, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView here throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedAppBarBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.appBarId;
      AppBarLayout appBar = ViewFinder.find(rootView ,id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.sectionId;
      View section = ViewFinder.find(rootView ,id);
      if (section == null) {
        break missingId;
      }
      // The nested bind runs before the footer lookup. Any exception it raises propagates directly
      // rather than through the missing-id message below.
      CardGuidelineBinding binding_section = CardGuidelineBinding.bind(section);

      id = ViewIds.footerId;
      View footer = ViewFinder.find(rootView ,id);
      if (footer == null) {
        break missingId;
      }
      CardTextBinding binding_footer = CardTextBinding.bind(footer);

      id = ViewIds.collapsingToolbarId;
      CustomCollapsingToolbarLayout collapsingToolbar = ViewFinder.find(rootView ,id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView ,id);
      if (toolbar == null) {
        break missingId;
      }

      return new IncludedAppBarBinding((CoordinatorLayout) rootView, appBar, binding_section,
          binding_footer, collapsingToolbar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
