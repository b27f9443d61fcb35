/*
 * Binds an already inflated card form made of a guideline, an image, a radio group, three edit
 * texts each followed by a radio button, and a label between the first and second of those pairs.
 * bind looks up each of the ten children in field order and keeps the id in progress. On the first
 * null, it breaks out to a NullPointerException that names that id's resource. Once all are found,
 * it casts the root to CardView and passes every reference to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import app.util.ViewFinder;

import res.ViewIds;

/**
 * Binds a card layout whose root must be a CardView. There is no inflate, so callers bind a view
 * that is already inflated.
 */
public final class ValidationSearchFormBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  /**
   * Looked up separately from the three radio buttons; bind does not check that the buttons are
   * children of this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Fields alternate edit text then radio button, in the same order bind looks them up.
   */
  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final EditText thirdEdit;

  @NonNull
  public final RadioButton thirdRadio;

  /**
   * Ten child parameters with repeated types: EditText and RadioButton each appear three times, so
   * swapping two arguments of one type compiles and silently assigns the wrong views.
   */
  private ValidationSearchFormBinding(@NonNull CardView rootView, @NonNull Guideline guideline,
      @NonNull ImageView image, @NonNull RadioGroup radioGroup, @NonNull EditText firstEdit,
      @NonNull RadioButton firstRadio, @NonNull TextView label, @NonNull EditText secondEdit,
      @NonNull RadioButton secondRadio, @NonNull EditText thirdEdit,
      @NonNull RadioButton thirdRadio) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.image = image;
    this.radioGroup = radioGroup;
    this.firstEdit = firstEdit;
    this.firstRadio = firstRadio;
    this.label = label;
    this.secondEdit = secondEdit;
    this.secondRadio = secondRadio;
    this.thirdEdit = thirdEdit;
    this.thirdRadio = thirdRadio;
  }

  /**
   * Lookups run in field order and stop at the first missing view. Only that id is reported; later
   * views are not checked.
   */
  @NonNull
  public static ValidationSearchFormBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.guidelineId;
      // The target type is inferred from the variable. A view under this id of another class fails
      // with ClassCastException, not the missing-view error.
      Guideline guideline = ViewFinder.find(rootView ,id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.cardImageId;
      ImageView image = ViewFinder.find(rootView ,id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.radioGroupId;
      RadioGroup radioGroup = ViewFinder.find(rootView ,id);
      if (radioGroup == null) {
        break missingId;
      }

      // The view under ViewIds.editId becomes firstEdit; the lookup order still follows the
      // fields.
      id = ViewIds.editId;
      EditText firstEdit = ViewFinder.find(rootView ,id);
      if (firstEdit == null) {
        break missingId;
      }

      id = ViewIds.firstRadioId;
      RadioButton firstRadio = ViewFinder.find(rootView ,id);
      if (firstRadio == null) {
        break missingId;
      }

      // label sits between the first and second pairs in lookup order, so a missing label is
      // reported only when the first pair exists.
      id = ViewIds.labelId;
      TextView label = ViewFinder.find(rootView ,id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.secondEditId;
      EditText secondEdit = ViewFinder.find(rootView ,id);
      if (secondEdit == null) {
        break missingId;
      }

      id = ViewIds.secondRadioId;
      RadioButton secondRadio = ViewFinder.find(rootView ,id);
      if (secondRadio == null) {
        break missingId;
      }

      id = ViewIds.thirdEditId;
      EditText thirdEdit = ViewFinder.find(rootView ,id);
      if (thirdEdit == null) {
        break missingId;
      }

      // Last lookup: if only the third radio button is missing, nine lookups succeed and id is
      // ViewIds.thirdRadioId when the block breaks.
      id = ViewIds.thirdRadioId;
      RadioButton thirdRadio = ViewFinder.find(rootView ,id);
      if (thirdRadio == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, only after all ten
      // children were found.
      return new ValidationSearchFormBinding((CardView) rootView, guideline, image, radioGroup, firstEdit,
          firstRadio, label, secondEdit, secondRadio, thirdEdit, thirdRadio);
    }
    // getResourceName returns the "package:type/entry" form, so the message shows the id's name
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException with the resource name is the only error raised here for an absent
    // view; a wrong view type surfaces earlier as ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
