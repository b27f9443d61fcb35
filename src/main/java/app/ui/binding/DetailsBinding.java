/*
 * Binds a ConstraintLayout section to eight children: an icon, a LinearLayout, a RelativeLayout
 * and five TextViews. Only bind is offered, with no inflate or getRoot, so callers must already
 * hold an inflated view whose root is a ConstraintLayout. bind checks each lookup for null in a
 * fixed order and builds the binding only when all eight are present.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ViewIds;
import app.util.ViewFinder;

public final class DetailsBinding {
  private final ConstraintLayout rootView;

  private DetailsBinding(ConstraintLayout rootView, android.widget.ImageView iconImage, android.widget.LinearLayout linearContent, android.widget.RelativeLayout relativeContent,
  android.widget.TextView labelText, android.widget.TextView valueText, android.widget.TextView summaryText, android.widget.TextView noteText,
  android.widget.TextView footerText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.linearContent = linearContent;
    this.relativeContent = relativeContent;
    this.labelText = labelText;
    this.valueText = valueText;
    this.summaryText = summaryText;
    this.noteText = noteText;
    this.footerText = footerText;
  }

  public final android.widget.TextView summaryText;

  public final android.widget.TextView footerText;

  public final android.widget.TextView noteText;

  /**
   * Found under ViewIds.iconPairIconId, the same id that IconTextPairBinding and EditFormBinding
   * use for their iconImage.
   */
  public final android.widget.ImageView iconImage;

  public final android.widget.RelativeLayout relativeContent;

  public final android.widget.TextView labelText;

  public final android.widget.LinearLayout linearContent;

  public final android.widget.TextView valueText;

  /**
   * The order is icon, linear, relative, label, value, summary, note, footer, and id is reassigned
   * before each lookup. For example, a view lacking only ViewIds.detailsNoteId passes six checks
   * and then throws with that id's resource name. A root that is not a ConstraintLayout throws
   * ClassCastException only after all eight children were found.
   */
  public static DetailsBinding bind(View view) {
    int id;
    id = ViewIds.iconPairIconId;
    android.widget.ImageView iconImage = ViewFinder.find(view, id);
    if (iconImage != null)
    {
      id = ViewIds.detailsLinearId;
      android.widget.LinearLayout linearContent = ViewFinder.find(view, id);
      if (linearContent != null)
      {
        id = ViewIds.detailsRelativeId;
        android.widget.RelativeLayout relativeContent = ViewFinder.find(view, id);
        if (relativeContent != null)
        {
          id = ViewIds.detailsLabelId;
          android.widget.TextView labelText = ViewFinder.find(view, id);
          if (labelText != null)
          {
            id = ViewIds.detailsValueId;
            android.widget.TextView valueText = ViewFinder.find(view, id);
            if (valueText != null)
            {
              id = ViewIds.detailsSummaryId;
              android.widget.TextView summaryText = ViewFinder.find(view, id);
              if (summaryText != null)
              {
                id = ViewIds.detailsNoteId;
                android.widget.TextView noteText = ViewFinder.find(view, id);
                if (noteText != null)
                {
                  id = ViewIds.detailsFooterId;
                  android.widget.TextView footerText = ViewFinder.find(view, id);
                  if (footerText != null)
                  {
                    return new DetailsBinding((ConstraintLayout)view, iconImage, linearContent, relativeContent, labelText, valueText, summaryText, noteText, footerText);
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  
}
