/*
 * Binds a detail screen rooted in a CoordinatorLayout. It holds an app bar, a custom collapsing
 * toolbar, a toolbar, a card, a ConstraintLayout, a group, an image, a nested scroll view, a
 * recycler view, and title, subtitle, footer and sticky footer texts. The one-argument inflate
 * inflates detached; the three-argument one optionally attaches by hand, and both return bind's
 * result. bind resolves thirteen views by ID in a fixed order, and the first null result ends it
 * with a NullPointerException naming that ID. The root is stored twice, as rootView and as
 * coordinatorRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ViewFinder;

import com.google.android.material.appbar.AppBarLayout;

import pl.selvario.tez.vipparker.ui.widget.view.BetterFocusingNestedScrollView;
import pl.selvario.tez.vipparker.ui.widget.view.CustomCollapsingToolbarLayout;

public final class ScrollableDetailBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView cardView;

  /**
   * A ConstraintLayout Group applies visibility changes to every view it references. Hiding it
   * hides those views together without wrapping them in a container.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final BetterFocusingNestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView footerView;

  /** Pinned to the bottom of the root, outside the scroll view. */
  @NonNull
  public final TextView stickyFooterView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both; unlike
   * rootView, this field is public.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  /**
   * Title, subtitle, footer and sticky footer are all TextViews in the third, fourth, fourteenth
   * and fifteenth positions. Swapping any two compiles but binds the wrong views, so the call in
   * bind must follow this order exactly.
   */
  private ScrollableDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull CardView cardView, @NonNull CoordinatorLayout coordinatorRoot,
      @NonNull ConstraintLayout contentLayout,
      @NonNull CustomCollapsingToolbarLayout collapsingToolbar,
      @NonNull Group group, @NonNull AppCompatImageView imageView,
      @NonNull BetterFocusingNestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView footerView, @NonNull TextView stickyFooterView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cardView = cardView;
    this.coordinatorRoot = coordinatorRoot;
    this.contentLayout = contentLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.group = group;
    this.imageView = imageView;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.footerView = footerView;
    this.stickyFooterView = stickyFooterView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent only for layout parameters. When
    // attachToParent is true the view is added afterwards, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(res.LayoutIds.scrollableDetailLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableDetailBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = res.ViewIds.appBarLayoutId;
      AppBarLayout appBarLayout = ViewFinder.find(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = res.ViewIds.titleId;
      TextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.subtitleId;
      TextView subtitleView = ViewFinder.find(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = res.ViewIds.cardId;
      CardView cardView = ViewFinder.find(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      // The cast happens after four lookups. A root of another type passes them and then fails
      // here with ClassCastException before the content layout is checked.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = res.ViewIds.contentLayoutId;
      ConstraintLayout contentLayout = ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = res.ViewIds.collapsingToolbarId;
      CustomCollapsingToolbarLayout collapsingToolbar = ViewFinder.find(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = res.ViewIds.groupId;
      Group group = ViewFinder.find(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = res.ViewIds.imageId;
      AppCompatImageView imageView = ViewFinder.find(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = res.ViewIds.scrollViewId;
      BetterFocusingNestedScrollView nestedScrollView = ViewFinder.find(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = res.ViewIds.recyclerViewId;
      RecyclerView recyclerView = ViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = res.ViewIds.toolbarId;
      Toolbar toolbar = ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = res.ViewIds.footerId;
      TextView footerView = ViewFinder.find(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The sticky footer is checked last, so a layout lacking both footers reports footerId, not
      // stickyFooterId.
      id = res.ViewIds.stickyFooterId;
      TextView stickyFooterView = ViewFinder.find(rootView, id);
      if (stickyFooterView == null) {
        break missingId;
      }

      return new ScrollableDetailBinding((CoordinatorLayout) rootView, appBarLayout, titleView, subtitleView, cardView, coordinatorRoot,
          contentLayout, collapsingToolbar, group, imageView, nestedScrollView, recyclerView, toolbar, footerView,
          stickyFooterView);
    }
    // getResourceName returns the full package:type/entry form, so the message shows both the
    // package and the entry name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
