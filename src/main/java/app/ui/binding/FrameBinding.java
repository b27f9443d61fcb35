/*
 * Wraps a layout whose ConstraintLayout root holds a single required FrameLayout, which bind
 * checks and inflate creates before calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FrameBinding {
    public final FrameLayout content;

    private final ConstraintLayout root;

    private FrameBinding(ConstraintLayout root, FrameLayout content) {
        this.root = root;
        this.content = content;
    }

    public static FrameBinding bind(View rootView) {
        int id = res.ViewIds.frameContent;
        FrameLayout content = app.util.ViewFinder.find(rootView, id);
        // A null lookup means the layout lacks the content view, and the exception message names
        // its resource.
        if (content == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast happens after the check, so a root that is not a ConstraintLayout fails with
        // ClassCastException.
        return new FrameBinding((ConstraintLayout) rootView, content);
    }

    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // Inflated without attaching so bind receives the new root; addView below attaches it only
        // when asked, and then parent must be non-null.
        root = inflater.inflate(res.LayoutIds.frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
