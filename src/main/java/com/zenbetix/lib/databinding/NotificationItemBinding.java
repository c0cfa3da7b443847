/*
 * Wraps notification_item, whose root is a CardView holding an icon, a title, content, a date and
 * a right arrow. inflate turns the layout into views and hands the root to bind, and bind also
 * works on a card that was inflated elsewhere. bind resolves all five children and builds the
 * object only when every one was found, so callers can use the fields without null checks.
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

/**
 * Each instance is tied to one card; calling bind twice on the same root gives two objects that
 * point at the same views.
 */
public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView notificationItemArrowRight;

  @NonNull
  public final TextView notificationItemContent;

  @NonNull
  public final TextView notificationItemDate;

  @NonNull
  public final ImageView notificationItemIcon;

  @NonNull
  public final TextView notificationItemTitle;

  /**
   * The constructor is private and only stores references; the checks that make its arguments
   * non-null happen in bind.
   */
  private NotificationItemBinding(@NonNull CardView rootView,
      @NonNull ImageView notificationItemArrowRight, @NonNull TextView notificationItemContent,
      @NonNull TextView notificationItemDate, @NonNull ImageView notificationItemIcon,
      @NonNull TextView notificationItemTitle) {
    this.rootView = rootView;
    this.notificationItemArrowRight = notificationItemArrowRight;
    this.notificationItemContent = notificationItemContent;
    this.notificationItemDate = notificationItemDate;
    this.notificationItemIcon = notificationItemIcon;
    this.notificationItemTitle = notificationItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the card itself; a true attachToParent then adds
    // it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The lookup order here is arrow, content, date, icon, title. It follows the id names
      // alphabetically and only decides which missing id the error reports.
      id = R.id.notification_item_arrow_right;
      ImageView notificationItemArrowRight = rootView.findViewById(id);
      if (notificationItemArrowRight == null) {
        break missingId;
      }

      id = R.id.notification_item_content;
      TextView notificationItemContent = rootView.findViewById(id);
      if (notificationItemContent == null) {
        break missingId;
      }

      id = R.id.notification_item_date;
      TextView notificationItemDate = rootView.findViewById(id);
      if (notificationItemDate == null) {
        break missingId;
      }

      id = R.id.notification_item_icon;
      ImageView notificationItemIcon = rootView.findViewById(id);
      if (notificationItemIcon == null) {
        break missingId;
      }

      id = R.id.notification_item_title;
      TextView notificationItemTitle = rootView.findViewById(id);
      if (notificationItemTitle == null) {
        break missingId;
      }

      // The root must be a CardView; another root type throws ClassCastException here, and only
      // after all five lookups have succeeded.
      return new NotificationItemBinding((CardView) rootView, notificationItemArrowRight,
          notificationItemContent, notificationItemDate, notificationItemIcon, notificationItemTitle
          );
    }
    // getResourceName returns the full name in the form package:id/entry, for example ending in
    // id/notification_item_date, so the message identifies exactly which id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
