/*
 * Holds typed references to twelve required children of a ConstraintLayout row: images, texts, two
 * barriers, two dividers and a footer. inflate builds the view from its layout and passes the root
 * to bind. bind looks up the children one after another and gives up at the first null, throwing
 * an exception that names the missing ID. Only the three-argument inflate exists, so callers
 * always pass a parent and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemDetailBinding {
    public final ImageView icon;

    public final TextView title;

    public final ImageView image;

    public final TextView subtitle;

    /**
     * A ConstraintLayout Barrier, a helper that positions other views rather than drawing content.
     */
    public final Barrier barrier;

    public final View topDivider;

    /**
     * Looked up under the plain divider ID, not a bottom-specific one.
     */
    public final View bottomDivider;

    public final TextView label;

    public final ImageView badge;

    public final TextView caption;

    public final Barrier bottomBarrier;

    public final View footer;

    private final ConstraintLayout root;

    private ItemDetailBinding(ConstraintLayout root, ImageView icon, TextView title, ImageView image, TextView subtitle, Barrier barrier, View topDivider, View bottomDivider, TextView label, ImageView badge, TextView caption, Barrier bottomBarrier, View footer) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
        this.barrier = barrier;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.label = label;
        this.badge = badge;
        this.caption = caption;
        this.bottomBarrier = bottomBarrier;
        this.footer = footer;
    }

    public static ItemDetailBinding bind(View rootView) {
        // Each step overwrites id before its lookup, so after a failed check it holds the ID that
        // came back null, which the message after the nested ifs reports.
        int id = res.ViewIds.itemIcon;
        ImageView icon = app.util.ViewFinder.find(rootView, id);
        if (icon != null) {
            id = res.ViewIds.itemTitle;
            TextView title = app.util.ViewFinder.find(rootView, id);
            if (title != null) {
                id = res.ViewIds.itemImage;
                ImageView image = app.util.ViewFinder.find(rootView, id);
                if (image != null) {
                    id = res.ViewIds.itemSubtitle;
                    TextView subtitle = app.util.ViewFinder.find(rootView, id);
                    if (subtitle != null) {
                        id = res.ViewIds.itemBarrier;
                        Barrier barrier = app.util.ViewFinder.find(rootView, id);
                        if (barrier != null) {
                            id = res.ViewIds.topDivider;
                            View topDivider = app.util.ViewFinder.find(rootView, id);
                            if (topDivider != null) {
                                id = res.ViewIds.divider;
                                View bottomDivider = app.util.ViewFinder.find(rootView, id);
                                if (bottomDivider != null) {
                                    // The label, badge and caption IDs are the same ones
                                    // SwitchRowBinding binds as title, thumbnail and subtitle, so
                                    // a change to these IDs affects both bindings.
                                    id = res.ViewIds.label;
                                    TextView label = app.util.ViewFinder.find(rootView, id);
                                    if (label != null) {
                                        id = res.ViewIds.badge;
                                        ImageView badge = app.util.ViewFinder.find(rootView, id);
                                        if (badge != null) {
                                            id = res.ViewIds.caption;
                                            TextView caption = app.util.ViewFinder.find(rootView, id);
                                            if (caption != null) {
                                                id = res.ViewIds.bottomBarrier;
                                                Barrier bottomBarrier = app.util.ViewFinder.find(rootView, id);
                                                if (bottomBarrier != null) {
                                                    id = res.ViewIds.itemFooter;
                                                    View footer = app.util.ViewFinder.find(rootView, id);
                                                    if (footer != null) {
                                                        // The root is cast only here, once all twelve
                                                        // children have been found.
                                                        return new ItemDetailBinding((ConstraintLayout) rootView, icon, title, image, subtitle, barrier, topDivider, bottomDivider, label, badge, caption, bottomBarrier, footer);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view through badge is present but caption is absent, id equals the
        // caption ID here and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root;
        // Passing false keeps the inflated root as the return value, while parent still supplies
        // its layout parameters; the view is attached below only when attachToParent is true,
        // which then needs a non-null parent.
        root = inflater.inflate(res.LayoutIds.itemDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
