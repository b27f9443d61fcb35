package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arlib.floatingsearchview.FloatingSearchView;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the search and image layout.
 */
public final class SearchImageBinding {
    /**
     * rootView and contentLayout are always the same object. bind passes the cast root for both.
     */
    private final RelativeLayout rootView;

    /**
     * Icon image view.
     */
    public final ImageView iconImage;

    /**
     * Embedded floating search view.
     */
    public final FloatingSearchView searchView;

    /**
     * Root content layout.
     */
    public final RelativeLayout contentLayout;

    private SearchImageBinding(RelativeLayout rootView, ImageView iconImage, FloatingSearchView searchView,
                               RelativeLayout contentLayout) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.searchView = searchView;
        this.contentLayout = contentLayout;
    }

    /**
     * Inflate a search-image layout.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static SearchImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; attachment happens only through the explicit addView
        // below.
        View root = inflater.inflate(LayoutIds.searchImageLayout, parent, false);
        if (attachToParent) {
            // This throws NullPointerException if attachToParent is true and parent is null.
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
    public static SearchImageBinding bind(View rootView) {
        // The icon is looked up first, so when both children are missing the error names the icon
        // id.
        int id = ViewIds.searchIconId;
        ImageView iconImage = (ImageView) ViewFinder.find(rootView, id);
        if (iconImage != null) {
            id = ViewIds.searchViewId;
            FloatingSearchView searchView = (FloatingSearchView) ViewFinder.find(rootView, id);
            if (searchView != null) {
                RelativeLayout rootLayout = (RelativeLayout) rootView;
                // No separate lookup is done for the content layout. A non-RelativeLayout root
                // throws ClassCastException here.
                return new SearchImageBinding(rootLayout, iconImage, searchView, rootLayout);
            }
        }
        // id holds whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
