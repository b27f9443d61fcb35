package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.arlib.floatingsearchview.FloatingSearchView;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the search layout.
 */
public final class SearchBinding {
    /**
     * rootView and contentLayout always refer to the same RelativeLayout. bind passes one cast
     * root for both.
     */
    private final RelativeLayout rootView;

    /**
     * Embedded floating search view.
     */
    public final FloatingSearchView searchView;

    /**
     * Root content layout.
     */
    public final RelativeLayout contentLayout;

    private SearchBinding(RelativeLayout rootView, FloatingSearchView searchView, RelativeLayout contentLayout) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.contentLayout = contentLayout;
    }

    /**
     * Inflate a search layout.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching is done explicitly below.
        View root = inflater.inflate(LayoutIds.searchLayout, parent, false);
        if (attachToParent) {
            // This requires a non-null parent when attachToParent is true.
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
    public static SearchBinding bind(View rootView) {
        // This uses the same searchViewId as the search-image binding.
        int id = ViewIds.searchViewId;
        FloatingSearchView searchView = (FloatingSearchView) ViewFinder.find(rootView, id);
        if (searchView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        // The root must be a RelativeLayout or this cast throws ClassCastException.
        return new SearchBinding(rootLayout, searchView, rootLayout);
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
