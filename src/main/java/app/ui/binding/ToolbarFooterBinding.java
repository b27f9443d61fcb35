/*
 * Binds a screen with a Toolbar, a content LinearLayout and a footer that is itself bound as a
 * ContactFooterBinding. inflate loads LayoutIds.toolbarFooter and calls bind. bind finds the
 * toolbar and content directly, finds the footer's root by ViewIds.contactFooter, and passes that
 * view to ContactFooterBinding.bind. Callers reach the footer's icon and texts through the footer
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the toolbar, a scrolling content column and a footer (same shape as DetailScreenBinding).
 */
public final class ToolbarFooterBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LinearLayout content;

    /**
     * A nested binding rather than a view; its root is the view found under ViewIds.contactFooter.
     */
    @NonNull
    public final ContactFooterBinding footer;

    private ToolbarFooterBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout content, @NonNull ContactFooterBinding footer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
        this.footer = footer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, and adds the result only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds.toolbarFooter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarFooterBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        missingId: {
            id = ViewIds.footerToolbar;
            Toolbar toolbar = ViewFinder.find(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.contactContent;
            LinearLayout content = ViewFinder.find(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.contactFooter;
            // Looked up as a plain View; the LinearLayout requirement on the footer root is
            // enforced by the cast inside ContactFooterBinding.bind.
            View footerView = ViewFinder.find(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // Runs outside this method's id tracking: a missing view inside the footer throws from
            // ContactFooterBinding.bind with that view's own id, and the message below is not
            // reached.
            ContactFooterBinding footer = ContactFooterBinding.bind(footerView);

            // The outer root is cast only after the nested footer bound, so a footer failure is
            // reported before any outer cast error.
            return new ToolbarFooterBinding((LinearLayout) rootView, toolbar, content, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
