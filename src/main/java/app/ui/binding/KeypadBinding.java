/*
 * Binds a keypad screen layout to typed fields: title, subtitle and header texts, a logo, a
 * numeric keyboard widget, a scroll view and footer text. inflate builds the tree from
 * LayoutIds.keypad and passes its root to bind. bind resolves each view by id in a fixed order,
 * stops at the first absent one and throws with that id's resource name. container is not looked
 * up: it is the root itself cast to RelativeLayout, so container and getRoot return the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util.ViewFinder;

import pl.selvario.tez.vipparker.ui.widget.keyboard.CustomNumericKeyboard;
import res.LayoutIds;
import res.ViewIds;

public final class KeypadBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView; bind sets it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final CustomNumericKeyboard keyboard;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView footerText;

  private KeypadBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView headerText, @NonNull ImageView logo,
      @NonNull RelativeLayout container, @NonNull TextView labelText,
      @NonNull CustomNumericKeyboard keyboard, @NonNull TextView hintText,
      @NonNull ScrollView scrollView, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerText = headerText;
    this.logo = logo;
    this.container = container;
    this.labelText = labelText;
    this.keyboard = keyboard;
    this.hintText = hintText;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // Lookups run in order, and each result goes into the field given by the constructor's
    // argument order, not by the id constant's name. For example, the view under
    // ViewIds.radioSubtitleId becomes labelText and the one under ViewIds.editId becomes hintText.
    missingId: {
      id = ViewIds.titleTextId;
      TextView titleText = ViewFinder.find(rootView ,id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleId;
      TextView subtitleText = ViewFinder.find(rootView ,id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.headerId;
      TextView headerText = ViewFinder.find(rootView ,id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.imageId;
      ImageView logo = ViewFinder.find(rootView ,id);
      if (logo == null) {
        break missingId;
      }

      // This cast runs after four lookups and before the rest. A root that is not a RelativeLayout
      // fails here with ClassCastException before the ids from radioSubtitleId onward are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = ViewIds.radioSubtitleId;
      TextView labelText = ViewFinder.find(rootView ,id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.keyboardId;
      CustomNumericKeyboard keyboard = ViewFinder.find(rootView ,id);
      if (keyboard == null) {
        break missingId;
      }

      id = ViewIds.editId;
      TextView hintText = ViewFinder.find(rootView ,id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.scrollViewId;
      ScrollView scrollView = ViewFinder.find(rootView ,id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.footerTextId;
      TextView footerText = ViewFinder.find(rootView ,id);
      if (footerText == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail here, since the cast above already passed.
      return new KeypadBinding((RelativeLayout) rootView, titleText, subtitleText, headerText, logo,
          container, labelText, keyboard, hintText, scrollView, footerText);
    }
    // id holds the last id assigned before the break, never any id after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
