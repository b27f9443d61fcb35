/*
 * Holds typed references to the views of a card layout and builds them in the static bind method
 * from a root that has already been inflated. bind looks up a guideline, six text labels and a
 * divider one at a time under that root. It stops at the first lookup that returns null and throws
 * a NullPointerException naming that view's resource. Only a fully resolved set reaches the
 * private constructor, so every public field is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import app.util.ViewFinder;

public final class CardDetailBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final View dividerView;

  /**
   * Takes the views in the same order bind resolves them. The six labels share one type, so
   * swapping two arguments still compiles but binds the wrong views.
   */
  private CardDetailBinding(@NonNull CardView rootView, @NonNull Guideline guideline,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel, @NonNull TextView sixthLabel,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.dividerView = dividerView;
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {

    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below. Reaching
    // the return inside it means all eight views were found.
    missingId: {
      id = res.ViewIds.guidelineId;
      Guideline guideline = ViewFinder.find(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = res.ViewIds.firstLabelId;
      TextView firstLabel = ViewFinder.find(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = res.ViewIds.secondLabelId;
      TextView secondLabel = ViewFinder.find(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = res.ViewIds.thirdLabelId;
      TextView thirdLabel = ViewFinder.find(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = res.ViewIds.fourthLabelId;
      TextView fourthLabel = ViewFinder.find(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = res.ViewIds.fifthLabelId;
      TextView fifthLabel = ViewFinder.find(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = res.ViewIds.sixthLabelId;
      TextView sixthLabel = ViewFinder.find(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = res.ViewIds.detailDividerId;
      View dividerView = ViewFinder.find(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type fails here with
      // ClassCastException even when every child was found.
      return new CardDetailBinding((CardView) rootView, guideline, firstLabel, secondLabel,
          thirdLabel, fourthLabel, fifthLabel, sixthLabel, dividerView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
