/*
 * Binds a layout rooted in a RelativeLayout that holds text views for a title, amount, currency,
 * note, hint, helper, error and footer. It also holds a scroll view, a custom numeric keyboard and
 * four generic button views. Both inflate overloads end in bind, which looks up fourteen children
 * by ID in a fixed order and throws a NullPointerException naming the first one that is missing.
 * The root itself doubles as the contentLayout field, and getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util.ViewFinder;

import pl.selvario.tez.vipparker.ui.widget.keyboard.CustomNumericKeyboard;

public final class NumericKeypadBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView currencyView;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView hintView;

  /**
   * Refers to the root view itself, not a child; bind passes the cast root here.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * bind resolves this view from the ID named radioSubtitleId, not from an ID matching this
   * field's name.
   */
  @NonNull
  public final TextView helperView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final CustomNumericKeyboard numericKeyboard;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView footerView;

  /**
   * The button fields are declared in the order four, one, three, two but are assigned by name in
   * the constructor, so the declaration order has no effect.
   */
  @NonNull
  public final View buttonFour;

  @NonNull
  public final View buttonOne;

  @NonNull
  public final View buttonThree;

  @NonNull
  public final View buttonTwo;

  /**
   * Nine parameters are TextViews and the four buttons are plain Views, so only position tells
   * them apart. The call in bind must keep title through footer, and one through four, in exactly
   * this sequence.
   */
  private NumericKeypadBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull TextView amountView, @NonNull TextView currencyView, @NonNull TextView noteView,
      @NonNull TextView hintView, @NonNull RelativeLayout contentLayout,
      @NonNull TextView helperView, @NonNull TextView errorView,
      @NonNull CustomNumericKeyboard numericKeyboard, @NonNull ScrollView scrollView,
      @NonNull TextView footerView, @NonNull View buttonOne, @NonNull View buttonTwo, @NonNull View buttonThree,
      @NonNull View buttonFour) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.amountView = amountView;
    this.currencyView = currencyView;
    this.noteView = noteView;
    this.hintView = hintView;
    this.contentLayout = contentLayout;
    this.helperView = helperView;
    this.errorView = errorView;
    this.numericKeyboard = numericKeyboard;
    this.scrollView = scrollView;
    this.footerView = footerView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.buttonFour = buttonFour;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(res.LayoutIds.numericKeypadLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericKeypadBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = res.ViewIds.keypadTitleId;
      TextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.amountId;
      TextView amountView = ViewFinder.find(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = res.ViewIds.currencyId;
      TextView currencyView = ViewFinder.find(rootView, id);
      if (currencyView == null) {
        break missingId;
      }

      id = res.ViewIds.noteId;
      TextView noteView = ViewFinder.find(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = res.ViewIds.hintId;
      TextView hintView = ViewFinder.find(rootView, id);
      if (hintView == null) {
        break missingId;
      }
      // The root is cast after five lookups. A root that is not a RelativeLayout therefore fails
      // here with ClassCastException, unless one of the first five views is already missing.
      RelativeLayout view = (RelativeLayout) rootView;

      id = res.ViewIds.radioSubtitleId;
      TextView helperView = ViewFinder.find(rootView, id);
      if (helperView == null) {
        break missingId;
      }

      id = res.ViewIds.errorId;
      TextView errorView = ViewFinder.find(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = res.ViewIds.keyboardId;
      CustomNumericKeyboard numericKeyboard = ViewFinder.find(rootView, id);
      if (numericKeyboard == null) {
        break missingId;
      }

      id = res.ViewIds.keypadScrollId;
      ScrollView scrollView = ViewFinder.find(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = res.ViewIds.keypadFooterId;
      TextView footerView = ViewFinder.find(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The buttons are checked last. With both a button and the keyboard missing, the keyboard's
      // ID is the one reported.
      id = res.ViewIds.buttonOneId;
      View buttonOne = ViewFinder.find(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = res.ViewIds.buttonTwoId;
      View buttonTwo = ViewFinder.find(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = res.ViewIds.buttonThreeId;
      View buttonThree = ViewFinder.find(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = res.ViewIds.buttonFourId;
      View buttonFour = ViewFinder.find(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so it cannot fail once execution gets
      // this far.
      return new NumericKeypadBinding((RelativeLayout) rootView, titleView, amountView, currencyView,
          noteView, hintView, view, helperView, errorView, numericKeyboard, scrollView, footerView, buttonOne, buttonTwo, buttonThree, buttonFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
