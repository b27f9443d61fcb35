/*
 * Holds typed references to the nine required children of a ConstraintLayout row: an icon, a
 * barrier, a divider, three texts, a thumbnail image, a switch and a separator. inflate creates
 * the row and passes its root to bind, which looks up the children in order and throws at the
 * first one that is null, naming its ID. Only the three-argument inflate exists, so a parent and
 * an attach flag are always supplied.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SwitchRowBinding {
    public final ImageView icon;

    public final Barrier barrier;

    public final View divider;

    /**
     * Bound from the label ID.
     */
    public final TextView title;

    /**
     * Bound from the badge ID.
     */
    public final ImageView thumbnail;

    /**
     * Bound from the caption ID; these three IDs are also used by ItemDetailBinding under the
     * names label, badge and caption.
     */
    public final TextView subtitle;

    public final TextView description;

    public final SwitchCompat toggle;

    public final View separator;

    private final ConstraintLayout root;

    private SwitchRowBinding(ConstraintLayout root, ImageView icon, Barrier barrier, View divider, TextView title, ImageView thumbnail, TextView subtitle, TextView description, SwitchCompat toggle, View separator) {
        this.root = root;
        this.icon = icon;
        this.barrier = barrier;
        this.divider = divider;
        this.title = title;
        this.thumbnail = thumbnail;
        this.subtitle = subtitle;
        this.description = description;
        this.toggle = toggle;
        this.separator = separator;
    }

    public static SwitchRowBinding bind(View rootView) {
        // id is overwritten before every lookup, so when a check fails it holds the missing view's
        // ID for the message after the nested ifs.
        int id = res.ViewIds.icon;
        ImageView icon = app.util.ViewFinder.find(rootView, id);
        if (icon != null) {
            id = res.ViewIds.barrier;
            Barrier barrier = app.util.ViewFinder.find(rootView, id);
            if (barrier != null) {
                id = res.ViewIds.divider;
                View divider = app.util.ViewFinder.find(rootView, id);
                if (divider != null) {
                    id = res.ViewIds.label;
                    TextView title = app.util.ViewFinder.find(rootView, id);
                    if (title != null) {
                        id = res.ViewIds.badge;
                        ImageView thumbnail = app.util.ViewFinder.find(rootView, id);
                        if (thumbnail != null) {
                            id = res.ViewIds.caption;
                            TextView subtitle = app.util.ViewFinder.find(rootView, id);
                            if (subtitle != null) {
                                id = res.ViewIds.description;
                                TextView description = app.util.ViewFinder.find(rootView, id);
                                if (description != null) {
                                    id = res.ViewIds.toggle;
                                    SwitchCompat toggle = app.util.ViewFinder.find(rootView, id);
                                    if (toggle != null) {
                                        id = res.ViewIds.separator;
                                        View separator = app.util.ViewFinder.find(rootView, id);
                                        if (separator != null) {
                                            // The root is cast only after all nine children are
                                            // present, so a wrong root type surfaces as
                                            // ClassCastException here.
                                            return new SwitchRowBinding((ConstraintLayout) rootView, icon, barrier, divider, title, thumbnail, subtitle, description, toggle, separator);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with the icon and barrier present but the divider absent, id is the divider ID
        // when execution reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SwitchRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // Inflated without attaching so the returned view is the row itself; addView below
        // attaches it when attachToParent is true, which then needs a non-null parent.
        root = inflater.inflate(res.LayoutIds.switchRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
