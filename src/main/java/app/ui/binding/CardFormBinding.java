/*
 * Holds typed references to the seven child views of a card form layout whose root is a CardView.
 * Instances come only from the static bind method, which looks up each child by id in a fixed
 * order and casts it to its widget type. The first lookup that returns null stops the chain and
 * raises a NullPointerException naming that id's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import app.util.ViewFinder;
import res.ViewIds;

/**
 * View binding for the card form layout.
 */
public final class CardFormBinding {
    /**
     * Set from the argument to bind. That argument is cast to CardView only after every child has
     * been found.
     */
    private final CardView rootView;

    /**
     * Leading icon view.
     */
    public final ImageView leadingIcon;

    /**
     * Primary input label.
     */
    public final TextView inputLabel;

    /**
     * Hint text label.
     */
    public final TextView hintText;

    /**
     * Layout guideline.
     */
    public final Guideline guideline;

    /**
     * Error text label.
     */
    public final TextView errorText;

    /**
     * Input field for the form.
     */
    public final EditText inputField;

    /**
     * Action text label.
     */
    public final TextView actionText;

    /**
     * Private, so every instance comes from bind, which has already null-checked each argument.
     */
    private CardFormBinding(CardView rootView, ImageView leadingIcon, TextView inputLabel,
                            TextView hintText, Guideline guideline, TextView errorText,
                            EditText inputField, TextView actionText) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.inputLabel = inputLabel;
        this.hintText = hintText;
        this.guideline = guideline;
        this.errorText = errorText;
        this.inputField = inputField;
        this.actionText = actionText;
    }

    /**
     * Bind an existing inflated card-form layout view.
     *
     * @param rootView inflated root view
     * @return bound view set
     */
    public static CardFormBinding bind(View rootView) {
        // id is reassigned just before each lookup and is left unchanged when a lookup fails. When
        // the nested ifs fall through, it therefore holds the id of the first missing view.
        // Example: if leadingIcon and inputLabel are found but hintText is null, id stays
        // ViewIds.hintTextId and the message names that resource.
        int id = ViewIds.leadingIconId;
        ImageView leadingIcon = (ImageView) ViewFinder.find(rootView, id);
        if (leadingIcon != null) {
            id = ViewIds.inputLabelId;
            TextView inputLabel = (TextView) ViewFinder.find(rootView, id);
            if (inputLabel != null) {
                id = ViewIds.hintTextId;
                TextView hintText = (TextView) ViewFinder.find(rootView, id);
                if (hintText != null) {
                    id = ViewIds.guidelineId;
                    Guideline guideline = (Guideline) ViewFinder.find(rootView, id);
                    if (guideline != null) {
                        id = ViewIds.errorTextId;
                        TextView errorText = (TextView) ViewFinder.find(rootView, id);
                        if (errorText != null) {
                            id = ViewIds.inputFieldId;
                            EditText inputField = (EditText) ViewFinder.find(rootView, id);
                            if (inputField != null) {
                                id = ViewIds.actionTextId;
                                TextView actionText = (TextView) ViewFinder.find(rootView, id);
                                if (actionText != null) {
                                    // The root is cast last. A missing child is reported by the
                                    // NullPointerException below, before a root of the wrong type
                                    // could raise ClassCastException here.
                                    return new CardFormBinding((CardView) rootView, leadingIcon, inputLabel,
                                            hintText, guideline, errorText, inputField, actionText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, because every path that finds all children
        // returns at the innermost level. getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
