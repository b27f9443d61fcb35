package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the radio choice layout.
 */
public final class RadioChoiceBinding {
    /**
     * bind casts the inflated root to ConstraintLayout, so the layout's top-level element must
     * stay a ConstraintLayout. Otherwise binding fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    /**
     * Cancel button.
     */
    public final TextView cancelButton;

    /**
     * Confirm button.
     */
    public final TextView confirmButton;

    /**
     * Radio option group container.
     */
    public final RadioGroup optionGroup;

    /**
     * First radio option.
     */
    public final RadioButton firstOption;

    /**
     * Second radio option.
     */
    public final RadioButton secondOption;

    /**
     * Footer text label.
     */
    public final TextView footerText;

    private RadioChoiceBinding(ConstraintLayout rootView, TextView cancelButton, TextView confirmButton, RadioGroup optionGroup,
                               RadioButton firstOption, RadioButton secondOption, TextView footerText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.optionGroup = optionGroup;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.footerText = footerText;
    }

    /**
     * Inflate a radio choice layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static RadioChoiceBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no parent-derived layout params and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a radio choice layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static RadioChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with a real parent but attach set to false still builds layout params for that
        // parent. Attaching is done separately below.
        View root = inflater.inflate(LayoutIds.radioChoiceLayout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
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
    public static RadioChoiceBinding bind(View rootView) {
        // id is reassigned before each lookup and left as is on the first null. The fall-through
        // below therefore names the first missing view in this order.
        int id = ViewIds.radioTitleId;
        TextView cancelButton = (TextView) ViewFinder.find(rootView, id);
        if (cancelButton != null) {
            id = ViewIds.radioSubtitleId;
            TextView confirmButton = (TextView) ViewFinder.find(rootView, id);
            if (confirmButton != null) {
                id = ViewIds.optionGroupId;
                RadioGroup optionGroup = (RadioGroup) ViewFinder.find(rootView, id);
                if (optionGroup != null) {
                    id = ViewIds.firstRadioId;
                    RadioButton firstOption = (RadioButton) ViewFinder.find(rootView, id);
                    if (firstOption != null) {
                        id = ViewIds.secondRadioId;
                        RadioButton secondOption = (RadioButton) ViewFinder.find(rootView, id);
                        if (secondOption != null) {
                            id = ViewIds.footerTextId;
                            TextView footerText = (TextView) ViewFinder.find(rootView, id);
                            if (footerText != null) {
                                // Every child lookup has succeeded here. Each lookup result is
                                // also cast, so a child of the wrong widget type throws
                                // ClassCastException.
                                return new RadioChoiceBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
                                        optionGroup, firstOption, secondOption, footerText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName throws
        // Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
