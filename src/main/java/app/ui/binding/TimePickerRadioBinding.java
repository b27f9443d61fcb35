package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the time picker layout.
 */
public final class TimePickerRadioBinding {
    /**
     * bind casts the inflated root to ConstraintLayout; the layout's top-level element must stay a
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Confirm button.
     */
    public final TextView confirmButton;

    /**
     * Cancel button.
     */
    public final TextView cancelButton;

    /**
     * Radio option group container.
     */
    public final RadioGroup optionGroup;

    /**
     * Time picker control.
     */
    public final TimePicker timePicker;

    /**
     * Footer text label.
     */
    public final TextView footerText;

    /**
     * First radio option.
     */
    public final RadioButton firstOption;

    /**
     * Second radio option.
     */
    public final RadioButton secondOption;

    private TimePickerRadioBinding(ConstraintLayout rootView, TextView confirmButton, TextView cancelButton, RadioGroup optionGroup,
                                   TimePicker timePicker, TextView footerText, RadioButton firstOption,
                                   RadioButton secondOption) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.optionGroup = optionGroup;
        this.timePicker = timePicker;
        this.footerText = footerText;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    /**
     * Inflate a time picker radio layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static TimePickerRadioBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root without parent layout params and unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a time picker radio layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static TimePickerRadioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params match it. Attachment is left to the explicit
        // addView below.
        View root = inflater.inflate(LayoutIds.timePickerRadioLayout, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an existing inflated layout view.
     *
     * @param rootView inflated root view
     * @return bound view set
     */
    public static TimePickerRadioBinding bind(View rootView) {
        // Lookups run in field order. Because id only advances after a successful lookup, the
        // thrown message names the first view that is absent.
        int id = ViewIds.titleTextId;
        TextView confirmButton = (TextView) ViewFinder.find(rootView, id);
        if (confirmButton != null) {
            id = ViewIds.subtitleTextId;
            TextView cancelButton = (TextView) ViewFinder.find(rootView, id);
            if (cancelButton != null) {
                id = ViewIds.timeOptionGroupId;
                RadioGroup optionGroup = (RadioGroup) ViewFinder.find(rootView, id);
                if (optionGroup != null) {
                    id = ViewIds.timePickerId;
                    TimePicker timePicker = (TimePicker) ViewFinder.find(rootView, id);
                    if (timePicker != null) {
                        // This uses the same ViewIds constant as the footer in the radio choice
                        // layout, so renaming that id affects both bindings.
                        id = ViewIds.footerTextId;
                        TextView footerText = (TextView) ViewFinder.find(rootView, id);
                        if (footerText != null) {
                            id = ViewIds.firstTimeRadioId;
                            RadioButton firstOption = (RadioButton) ViewFinder.find(rootView, id);
                            if (firstOption != null) {
                                id = ViewIds.secondTimeRadioId;
                                RadioButton secondOption = (RadioButton) ViewFinder.find(rootView, id);
                                if (secondOption != null) {
                                    // Each result is cast to its widget type, so a mismatched
                                    // widget in the layout throws ClassCastException rather than
                                    // returning null.
                                    return new TimePickerRadioBinding((ConstraintLayout) rootView, confirmButton, cancelButton,
                                            optionGroup, timePicker, footerText, firstOption, secondOption);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reachable after a null lookup. id still holds that view's resource id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
