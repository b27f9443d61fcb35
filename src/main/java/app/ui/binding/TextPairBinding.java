/*
 * Binds an already inflated two-text layout to typed fields. Unlike the other bindings it has no
 * inflate, so callers must pass an existing view to bind. bind resolves the title and then the
 * subtitle, throwing with the first absent id; the root must be a LinearLayout for the final cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.util.ViewFinder;

import res.ViewIds;

public final class TextPairBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private TextPairBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.pairTitleId;
      TextView titleText = ViewFinder.find(rootView ,id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.pairSubtitleId;
      TextView subtitleText = ViewFinder.find(rootView ,id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so a missing text view is reported
      // before a wrong root type.
      return new TextPairBinding((LinearLayout) rootView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
