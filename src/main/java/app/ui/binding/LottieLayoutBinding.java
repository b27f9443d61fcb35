package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the Lottie layout.
 */
public final class LottieLayoutBinding {
    /**
     * bind casts the inflated root to LinearLayout, so the layout's top-level element must remain
     * a LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Lottie animation view.
     */
    public final LottieAnimationView animationView;

    private LottieLayoutBinding(LinearLayout rootView, LottieAnimationView animationView) {
        this.rootView = rootView;
        this.animationView = animationView;
    }

    /**
     * Inflate a Lottie layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view
     */
    public static LottieLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a Lottie layout with optional parent attachment.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static LottieLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root layout params for that parent without
        // adding it. Attaching happens below.
        View root = inflater.inflate(LayoutIds.lottieLayout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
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
    public static LottieLayoutBinding bind(View rootView) {
        int id = ViewIds.animationViewId;
        LottieAnimationView animationView = (LottieAnimationView) ViewFinder.find(rootView, id);
        // With one required child, id never changes, so the error always names the animation view.
        if (animationView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LottieLayoutBinding((LinearLayout) rootView, animationView);
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
