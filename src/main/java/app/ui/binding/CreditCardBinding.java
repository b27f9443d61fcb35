package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import pl.selvario.library.credit_card.view.CreditCardView;
import app.util.ViewFinder;
import res.LayoutIds;
import res.ViewIds;

/**
 * View binding for the credit card layout.
 */
public final class CreditCardBinding {
    /**
     * bind casts the inflated root to ConstraintLayout; the layout's top-level element must remain
     * one.
     */
    private final ConstraintLayout rootView;

    /**
     * Credit card view.
     */
    public final CreditCardView creditCard;

    private CreditCardBinding(ConstraintLayout rootView, CreditCardView creditCard) {
        this.rootView = rootView;
        this.creditCard = creditCard;
    }

    /**
     * Inflate a credit card layout.
     *
     * @param inflater layout inflater
     * @param parent optional parent container
     * @param attachToParent whether to attach inflated view to parent
     * @return bound view
     */
    public static CreditCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // There is no single-argument overload. Callers without a parent pass null and false.
        View root = inflater.inflate(LayoutIds.creditCardLayout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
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
    public static CreditCardBinding bind(View rootView) {
        int id = ViewIds.creditCardId;
        CreditCardView creditCard = (CreditCardView) ViewFinder.find(rootView, id);
        // With one required child, the message always names the credit card id.
        if (creditCard == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new CreditCardBinding((ConstraintLayout) rootView, creditCard);
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
