/*
 * Binds a layout rooted in a ConstraintLayout that has one message text view. inflate creates it
 * without attaching, adds it to parent only when asked, and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.util.ViewFinder;

public final class SingleTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageView;

  private SingleTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageView) {
    this.rootView = rootView;
    this.messageView = messageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(res.LayoutIds.singleTextLayoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {

    int id;
    // With a single lookup there is no labeled block. A null result throws at once with the ID's
    // resource name, and success goes straight to the constructor.
    id = res.ViewIds.messageId;
    TextView messageView = ViewFinder.find(rootView, id);
    if (messageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ConstraintLayout root; any other type fails with ClassCastException
    // after the message view is found.
    return new SingleTextBinding((ConstraintLayout) rootView, messageView);
  }
}
