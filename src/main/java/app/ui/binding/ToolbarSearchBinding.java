/*
 * Gives typed access to a form screen: a Toolbar, a ScrollView, a content column with a label, an
 * EditTextWithPrefix input and a footer text, and a confirm Button. The inflate overloads end in
 * the three-argument one, which inflates LayoutIds.toolbarSearch, attaches it when asked and calls
 * bind. bind resolves seven children in a fixed order, each only after the previous one was found.
 * If one is absent, it throws naming the first such id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import app.util.ViewFinder;
import pl.selvario.tez.vipparker.util.EditTextWithPrefix;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the toolbar, a scrolling form with an amount input and a confirm button, and a footer text.
 */
public final class ToolbarSearchBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * scrollView and content are separate lookups; bind does not check that content sits inside
     * scrollView.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView label;

    /**
     * The view under ViewIds.tipAmountInput must be an EditTextWithPrefix or a subclass, or the
     * typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final EditTextWithPrefix prefixInput;

    @NonNull
    public final TextView footer;

    /**
     * A plain Button; any listener must be set by the caller after binding.
     */
    @NonNull
    public final Button confirmButton;

    private ToolbarSearchBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ScrollView scrollView, @NonNull LinearLayout content, @NonNull TextView label, @NonNull EditTextWithPrefix prefixInput, @NonNull TextView footer, @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.content = content;
        this.label = label;
        this.prefixInput = prefixInput;
        this.footer = footer;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.toolbarSearch, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarSearchBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            // Lookup order is toolbar, scroll, content, label, input, footer, button; a maintainer
            // adding a view should add its lookup with its own id assignment before the call.
            id = ViewIds.tipToolbar;
            Toolbar toolbar = ViewFinder.find(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.tipScroll;
            ScrollView scrollView = ViewFinder.find(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.tipContent;
            LinearLayout content = ViewFinder.find(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.tipLabel;
            TextView label = ViewFinder.find(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ViewIds.tipAmountInput;
            EditTextWithPrefix prefixInput = ViewFinder.find(rootView, id);
            if (prefixInput == null) {
                break missingId;
            }

            id = ViewIds.tipFooter;
            TextView footer = ViewFinder.find(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ViewIds.tipConfirmButton;
            // Checked last, so a missing button is reported only when the six views before it
            // exist.
            Button confirmButton = ViewFinder.find(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The root cast to LinearLayout comes only after all seven children were found.
            return new ToolbarSearchBinding((LinearLayout) rootView, toolbar, scrollView, content, label, prefixInput, footer, confirmButton);
        }
        // Example: if both the label and the footer are missing, the block breaks at
        // ViewIds.tipLabel, and only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
