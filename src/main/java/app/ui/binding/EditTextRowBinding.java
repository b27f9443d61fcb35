/*
 * Binds a LinearLayout row to its EditText and its icon ImageView through bind, the only entry
 * point. bind looks up ViewIds.editRowTextId, then ViewIds.editRowIconId, and builds the binding
 * only if both are non-null. Otherwise it throws a NullPointerException naming the first id not
 * found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import app.ids.ViewIds;
import app.util.ViewFinder;

public final class EditTextRowBinding {
  private final LinearLayout rootView;

  public final android.widget.EditText editText;

  private EditTextRowBinding(LinearLayout rootView, android.widget.EditText editText, android.widget.ImageView iconImage) {
    this.rootView = rootView;
    this.editText = editText;
    this.iconImage = iconImage;
  }

  public final android.widget.ImageView iconImage;

  public static EditTextRowBinding bind(View view) {
    int id;
    id = ViewIds.editRowTextId;
    android.widget.EditText editText = ViewFinder.find(view, id);
    if (editText != null)
    {
      id = ViewIds.editRowIconId;
      android.widget.ImageView iconImage = ViewFinder.find(view, id);
      if (iconImage != null)
      {
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new EditTextRowBinding((LinearLayout)view, editText, iconImage);
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  
}
