/*
 * Binds the area dialog layout's LinearLayout root, its time text, its spinner and its two buttons
 * into typed fields. inflate loads the layout unattached, adds it to the parent only when asked,
 * and passes the root to bind. bind checks each id in turn through ViewFinder, then either returns
 * a binding holding all four views or throws, naming the first id it did not find. The binding
 * only holds references and keeps no state of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the area dialog: the chosen time, an area spinner and cancel/confirm buttons.
 */
public final class AreaDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final Spinner areaSpinner;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    private AreaDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView timeText, @NonNull Spinner areaSpinner, @NonNull Button cancelButton, @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.timeText = timeText;
        this.areaSpinner = areaSpinner;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AreaDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AreaDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, so attaching happens only through
        // the addView call below.
        View root = inflater.inflate(LayoutIds.areaDialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AreaDialogBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        // The lookup order is time text, spinner, cancel, then confirm; the first null breaks out
        // of the block and skips the return.
        missingId: {
            id = ViewIds.areaTimeText;
            TextView timeText = ViewFinder.find(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.areaSpinner;
            Spinner areaSpinner = ViewFinder.find(rootView, id);
            if (areaSpinner == null) {
                break missingId;
            }

            id = ViewIds.areaCancelButton;
            Button cancelButton = ViewFinder.find(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ViewIds.areaConfirmButton;
            Button confirmButton = ViewFinder.find(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The cast means a root that is not a LinearLayout fails here with ClassCastException,
            // even after every lookup has succeeded.
            return new AreaDialogBinding((LinearLayout) rootView, timeText, areaSpinner, cancelButton, confirmButton);
        }
        // For example, with the spinner missing, the cancel and confirm lookups never run and the
        // message names areaSpinner's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
