/*
 * Binds a twelve-cell grid layout to typed fields. inflate builds the view tree from
 * LayoutIds.frameGrid and hands its root to bind, which looks up each cell by id and passes the
 * results to the private constructor. bind can also be called on its own for a tree inflated
 * elsewhere. Lookups run in a fixed order, cell1 through cell12, and stop at the first absent
 * view, so the exception names only that first missing id. The root must be a LinearLayout,
 * because bind casts it before building the object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import app.util.ViewFinder;

import res.LayoutIds;
import res.ViewIds;

public final class FrameGridBinding {
  /**
   * Root of the bound tree, taken from the view given to bind and cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each cellN field holds the FrameLayout found under ViewIds.cellNId. All twelve are non-null
   * after construction because bind calls the constructor only once every lookup has returned a
   * view.
   */
  @NonNull
  public final FrameLayout cell1;

  @NonNull
  public final FrameLayout cell2;

  @NonNull
  public final FrameLayout cell3;

  @NonNull
  public final FrameLayout cell4;

  @NonNull
  public final FrameLayout cell5;

  @NonNull
  public final FrameLayout cell6;

  @NonNull
  public final FrameLayout cell7;

  @NonNull
  public final FrameLayout cell8;

  @NonNull
  public final FrameLayout cell9;

  @NonNull
  public final FrameLayout cell10;

  @NonNull
  public final FrameLayout cell11;

  @NonNull
  public final FrameLayout cell12;

  private FrameGridBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cell1,
      @NonNull FrameLayout cell2, @NonNull FrameLayout cell3, @NonNull FrameLayout cell4,
      @NonNull FrameLayout cell5, @NonNull FrameLayout cell6, @NonNull FrameLayout cell7,
      @NonNull FrameLayout cell8, @NonNull FrameLayout cell9, @NonNull FrameLayout cell10,
      @NonNull FrameLayout cell11, @NonNull FrameLayout cell12) {
    this.rootView = rootView;
    this.cell1 = cell1;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.cell5 = cell5;
    this.cell6 = cell6;
    this.cell7 = cell7;
    this.cell8 = cell8;
    this.cell9 = cell9;
    this.cell10 = cell10;
    this.cell11 = cell11;
    this.cell12 = cell12;
  }

  @NonNull
  public static FrameGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters here. The add below happens before bind, so if bind then fails, the new view
    // stays in the parent.
    View root = inflater.inflate(LayoutIds.frameGrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameGridBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // The labeled block is a shared exit: each failed lookup breaks out so the single throw below
    // can report whichever id was assigned last. For example, if cell1 to cell4 resolve and cell5
    // does not, id is ViewIds.cell5Id when the block exits.
    missingId: {
      id = ViewIds.cell1Id;
      FrameLayout cell1 = ViewFinder.find(rootView ,id);
      if (cell1 == null) {
        break missingId;
      }

      id = ViewIds.cell2Id;
      FrameLayout cell2 = ViewFinder.find(rootView ,id);
      if (cell2 == null) {
        break missingId;
      }

      id = ViewIds.cell3Id;
      FrameLayout cell3 = ViewFinder.find(rootView ,id);
      if (cell3 == null) {
        break missingId;
      }

      id = ViewIds.cell4Id;
      FrameLayout cell4 = ViewFinder.find(rootView ,id);
      if (cell4 == null) {
        break missingId;
      }

      id = ViewIds.cell5Id;
      FrameLayout cell5 = ViewFinder.find(rootView ,id);
      if (cell5 == null) {
        break missingId;
      }

      id = ViewIds.cell6Id;
      FrameLayout cell6 = ViewFinder.find(rootView ,id);
      if (cell6 == null) {
        break missingId;
      }

      id = ViewIds.cell7Id;
      FrameLayout cell7 = ViewFinder.find(rootView ,id);
      if (cell7 == null) {
        break missingId;
      }

      id = ViewIds.cell8Id;
      FrameLayout cell8 = ViewFinder.find(rootView ,id);
      if (cell8 == null) {
        break missingId;
      }

      id = ViewIds.cell9Id;
      FrameLayout cell9 = ViewFinder.find(rootView ,id);
      if (cell9 == null) {
        break missingId;
      }

      id = ViewIds.cell10Id;
      FrameLayout cell10 = ViewFinder.find(rootView ,id);
      if (cell10 == null) {
        break missingId;
      }

      id = ViewIds.cell11Id;
      FrameLayout cell11 = ViewFinder.find(rootView ,id);
      if (cell11 == null) {
        break missingId;
      }

      id = ViewIds.cell12Id;
      FrameLayout cell12 = ViewFinder.find(rootView ,id);
      if (cell12 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FrameGridBinding((LinearLayout) rootView, cell1, cell2, cell3, cell4, cell5, cell6,
          cell7, cell8, cell9, cell10, cell11, cell12);
    }
    // getResourceName turns the numeric id into its resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
