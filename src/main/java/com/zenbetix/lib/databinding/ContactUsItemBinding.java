/*
 * Holds the card root, image and title of the contact_us_item layout. inflate creates the view and
 * passes it to bind. bind treats the root as the card and finds the image and title by ID,
 * throwing if either is absent.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class ContactUsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root, exposed under its own name.
   */
  @NonNull
  public final CardView contactCardView;

  @NonNull
  public final ImageView contactUsItemImage;

  @NonNull
  public final TextView contactUsItemTitle;

  private ContactUsItemBinding(@NonNull CardView rootView, @NonNull CardView contactCardView,
      @NonNull ImageView contactUsItemImage, @NonNull TextView contactUsItemTitle) {
    this.rootView = rootView;
    this.contactCardView = contactCardView;
    this.contactUsItemImage = contactUsItemImage;
    this.contactUsItemTitle = contactUsItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the card root, because attaching is done separately; with attachToParent true, a
    // null parent makes addView fail.
    View root = inflater.inflate(R.layout.contact_us_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than with a missing-ID message.
      CardView contactCardView = (CardView) rootView;

      // The image is checked before the title, so when both are absent the message names the image
      // ID.
      id = R.id.contact_us_item_image;
      ImageView contactUsItemImage = rootView.findViewById(id);
      if (contactUsItemImage == null) {
        break missingId;
      }

      id = R.id.contact_us_item_title;
      TextView contactUsItemTitle = rootView.findViewById(id);
      if (contactUsItemTitle == null) {
        break missingId;
      }

      return new ContactUsItemBinding((CardView) rootView, contactCardView, contactUsItemImage,
          contactUsItemTitle);
    }
    // Resolves the ID held at the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
