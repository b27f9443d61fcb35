/*
 * Binds a card summary layout and exposes its barrier, icon, content container and four text views
 * as final fields. inflate creates the layout, while bind takes an existing root, and inflate
 * always hands its result to bind. bind resolves each child by ID in a fixed order and throws a
 * NullPointerException naming the first one that is missing. getRoot returns the CardView that the
 * root was cast to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import app.util.ViewFinder;

public final class CardSummaryBinding  {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * The parameter order (title, subtitle, value, footer) differs from the field order, and all
   * four are TextViews. Callers must follow this parameter list, since a swap compiles silently.
   */
  private CardSummaryBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull ImageView iconView, @NonNull RelativeLayout contentLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView valueView,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.footerView = footerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // adding the view. The add is done explicitly below, and only when requested.
    View root = inflater.inflate(res.LayoutIds.cardSummaryLayoutId, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSummaryBinding bind(@NonNull View rootView) {

    int id;
    // The order of lookups decides which ID is reported when several are missing. With both the
    // icon and the footer absent, the icon's ID is named because its check runs first.
    missingId: {
      id = res.ViewIds.barrierId;
      Barrier barrier = ViewFinder.find(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = res.ViewIds.summaryIconId;
      ImageView iconView = ViewFinder.find(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = res.ViewIds.summaryContentId;
      RelativeLayout contentLayout = ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = res.ViewIds.summaryTitleId;
      TextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.summarySubtitleId;
      TextView subtitleView = ViewFinder.find(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = res.ViewIds.summaryValueId;
      TextView valueView = ViewFinder.find(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = res.ViewIds.summaryFooterId;
      TextView footerView = ViewFinder.find(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new CardSummaryBinding((CardView) rootView, barrier, iconView, contentLayout,
          titleView, subtitleView, valueView, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
