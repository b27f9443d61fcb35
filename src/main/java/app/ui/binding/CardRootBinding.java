/*
 * Wraps a CardView root with no child lookups; bind rejects null with a NullPointerException whose
 * message is rootView and casts any other view to CardView.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class CardRootBinding {
  private final CardView rootView;

  public final androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  private CardRootBinding(CardView rootView) {
    this.rootView = rootView;
  }

  public static CardRootBinding bind(View view) {

    if (view == null) {
      throw new NullPointerException("rootView");
    }

    return new CardRootBinding((CardView)view);
  }

  
}
