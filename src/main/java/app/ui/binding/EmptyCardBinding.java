/*
 * Wraps a CardView root with no children; bind throws NullPointerException with message rootView
 * on null and casts other views to CardView.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class EmptyCardBinding {
  private final CardView rootView;

  private EmptyCardBinding(CardView rootView) {
    this.rootView = rootView;
  }

  public static EmptyCardBinding bind(View view) {

    if (view == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyCardBinding((CardView)view);
  }
  
}
