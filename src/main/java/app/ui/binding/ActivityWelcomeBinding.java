/*
 * Wraps the splash layout's root FrameLayout and its three child views as typed fields. inflate
 * loads the layout and hands the root to bind. bind looks up each view by id through ViewFinder in
 * a fixed order, then either builds the binding or throws, naming the first id it could not find.
 * The one-argument inflate inflates with no parent and does not attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the splash screen: a Lottie animation over a background that shows up while it plays.
 */
public final class ActivityWelcomeBinding {
    /**
     * Kept private and reached through getRoot; it is the root that bind was given.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View background;

    @NonNull
    public final View contentView;

    @NonNull
    public final LottieAnimationView animationView;

    private ActivityWelcomeBinding(@NonNull FrameLayout rootView, @NonNull View background, @NonNull View contentView, @NonNull LottieAnimationView animationView) {
        this.rootView = rootView;
        this.background = background;
        this.contentView = contentView;
        this.animationView = animationView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches the layout; a non-null parent still supplies the
        // root's layout params, and attaching happens only through the addView below.
        View root = inflater.inflate(LayoutIds.activityWelcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so a failed lookup reports the first missing view.
        int id;
        // The labeled block is left by break on the first null lookup, which skips the return, so
        // only a missing view reaches the throw below.
        missingId: {
            id = ViewIds.welcomeBackground;
            View background = ViewFinder.find(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = ViewIds.welcomeContent;
            View contentView = ViewFinder.find(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = ViewIds.welcomeAnimation;
            LottieAnimationView animationView = ViewFinder.find(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so binding a root of another type fails with
            // ClassCastException.
            return new ActivityWelcomeBinding((FrameLayout) rootView, background, contentView, animationView);
        }
        // For example, if welcomeBackground is found but welcomeContent is not, id still holds
        // welcomeContent, welcomeAnimation is never looked up, and the message names
        // welcomeContent's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
