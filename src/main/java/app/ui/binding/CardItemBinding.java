/*
 * Binds a card item whose root is a CardView to fourteen child views, so callers reach each child
 * through a final field instead of looking it up again. bind looks the children up one by one, in
 * a fixed order, through ViewFinder.find. Only when every lookup is non-null does it pass them all
 * to the private constructor. The first null ends the search with a NullPointerException naming
 * that id. inflate builds LayoutIds.cardItemLayout, optionally adds it to a parent, and then goes
 * through bind, so both entry points share the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.util.ViewFinder;

public final class CardItemBinding {
  /**
   * Set once in the constructor and read in this class only by getRoot.
   */
  private final CardView rootView;

  /**
   * Holds the TextView found under ViewIds.cardCountId.
   */
  public final android.widget.TextView ticketNumberText;

  public final android.widget.TextView dateText;

  public final androidx.constraintlayout.widget.Barrier barrier;

  /**
   * Holds the TextView found under ViewIds.cardDurationId.
   */
  public final android.widget.TextView locationNameText;

  public final android.widget.ImageView badgeImage;

  public final android.widget.ImageView fourthImage;

  public final androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  public final android.widget.ImageView secondImage;

  public final androidx.constraintlayout.widget.Group group;

  /**
   * Found under ViewIds.imageId, the same id IconTextBinding uses for its imageView.
   */
  public final android.widget.ImageView firstImage;

  /**
   * Only bind calls this, so the non-null state of every field rests on the checks bind makes
   * before the call.
   */
  private CardItemBinding(CardView rootView, androidx.constraintlayout.widget.Barrier barrier, android.widget.TextView titleText,
  android.widget.ImageView firstImage, android.widget.ImageView secondImage, android.widget.ImageView thirdImage,
  android.widget.ImageView fourthImage, android.view.View divider, androidx.constraintlayout.widget.Group group,
  android.widget.ImageView badgeImage, android.widget.TextView subtitleText, android.widget.TextView locationNameText,
  android.widget.TextView dateText, android.widget.TextView ticketNumberText, android.widget.LinearLayout contentLayout) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.titleText = titleText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.divider = divider;
    this.group = group;
    this.badgeImage = badgeImage;
    this.subtitleText = subtitleText;
    this.locationNameText = locationNameText;
    this.dateText = dateText;
    this.ticketNumberText = ticketNumberText;
    this.contentLayout = contentLayout;
  }

  public final android.view.View divider;

  public final android.widget.ImageView thirdImage;

  public final android.widget.TextView subtitleText;

  public final android.widget.LinearLayout contentLayout;

  public final android.widget.TextView titleText;

  /**
   * Each lookup sits inside the previous non-null check, and id is overwritten just before each
   * one. A failure therefore drops out of every brace with id still holding the id that failed.
   * For example, if the first five children are found but ViewIds.cardFourthImageId yields null,
   * the message names that resource. On success the root is cast to CardView, which throws
   * ClassCastException for any other root type.
   */
  public static CardItemBinding bind(View view) {
    int id;
    id = ViewIds.barrierId;
    androidx.constraintlayout.widget.Barrier barrier = ViewFinder.find(view, id);
    if (barrier != null)
    {
      id = ViewIds.cardTitleId;
      android.widget.TextView titleText = ViewFinder.find(view, id);
      if (titleText != null)
      {
        id = ViewIds.imageId;
        android.widget.ImageView firstImage = ViewFinder.find(view, id);
        if (firstImage != null)
        {
          id = ViewIds.cardSecondImageId;
          android.widget.ImageView secondImage = ViewFinder.find(view, id);
          if (secondImage != null)
          {
            id = ViewIds.cardThirdImageId;
            android.widget.ImageView thirdImage = ViewFinder.find(view, id);
            if (thirdImage != null)
            {
              id = ViewIds.cardFourthImageId;
              android.widget.ImageView fourthImage = ViewFinder.find(view, id);
              if (fourthImage != null)
              {
                id = ViewIds.cardDividerId;
                android.view.View divider = ViewFinder.find(view, id);
                if (divider != null)
                {
                  id = ViewIds.cardGroupId;
                  androidx.constraintlayout.widget.Group group = ViewFinder.find(view, id);
                  if (group != null)
                  {
                    id = ViewIds.cardBadgeId;
                    android.widget.ImageView badgeImage = ViewFinder.find(view, id);
                    if (badgeImage != null)
                    {
                      id = ViewIds.cardSubtitleId;
                      android.widget.TextView subtitleText = ViewFinder.find(view, id);
                      if (subtitleText != null)
                      {
                        id = ViewIds.cardDurationId;
                        android.widget.TextView locationNameText = ViewFinder.find(view, id);
                        if (locationNameText != null)
                        {
                          id = ViewIds.cardDateId;
                          android.widget.TextView dateText = ViewFinder.find(view, id);
                          if (dateText != null)
                          {
                            id = ViewIds.cardCountId;
                            android.widget.TextView ticketNumberText = ViewFinder.find(view, id);
                            if (ticketNumberText != null)
                            {
                              id = ViewIds.contentLayoutId;
                              android.widget.LinearLayout contentLayout = ViewFinder.find(view, id);
                              if (contentLayout != null)
                              {
                                return new CardItemBinding((CardView)view, barrier, titleText, firstImage, secondImage, thirdImage, fourthImage, divider, group, badgeImage, subtitleText, locationNameText, dateText, ticketNumberText, contentLayout);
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
      }
    }
    // Reached only after a failed lookup; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The inflater always gets attachToRoot false, so parent only supplies the root's layout params
   * and adding is done by addView. attachToParent true with a null parent fails at addView. bind
   * runs after the add, so a missing child throws with the view already in parent.
   */
  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.cardItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
