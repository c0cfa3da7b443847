/*
 * Gives typed access to the thirteen views of the fragment_contact_us layout beneath its
 * ScrollView root: four ContactUsView rows, seven ImageViews and two plain Views. Both inflate
 * overloads funnel into bind, which looks up every child by ID in alphabetical field order and
 * stops at the first one missing. Construction happens only after all thirteen lookups succeed, so
 * no field of a returned binding is null. The root must be a ScrollView, and the cast that
 * enforces this runs only once every lookup has passed.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.zenbetix.lib.ui.customview.ContactUsView;

public final class FragmentContactUsBinding implements ViewBinding {
  /**
   * The ScrollView root returned by getRoot; none of the public fields refers to it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as a plain View, as is contactUsTopMargin, so callers get no narrower type for
   * either.
   */
  @NonNull
  public final View contactUsBottomMargin;

  /**
   * The generic findViewById result is cast to ContactUsView at assignment in bind, so an element
   * of another class under this ID fails with ClassCastException.
   */
  @NonNull
  public final ContactUsView contactUsEmail;

  @NonNull
  public final ImageView contactUsFacebook;

  @NonNull
  public final ImageView contactUsInstagram;

  @NonNull
  public final ImageView contactUsLine;

  @NonNull
  public final ImageView contactUsLogo;

  @NonNull
  public final ImageView contactUsMessenger;

  @NonNull
  public final ContactUsView contactUsMobile;

  @NonNull
  public final ContactUsView contactUsOffice;

  @NonNull
  public final View contactUsTopMargin;

  @NonNull
  public final ContactUsView contactUsWeb;

  @NonNull
  public final ImageView contactUsWechat;

  @NonNull
  public final ImageView contactUsWhatsapp;

  /**
   * Takes the root first and then the children in the same order as the field declarations;
   * swapping two arguments of the same type would compile but bind views to the wrong fields.
   */
  private FragmentContactUsBinding(@NonNull ScrollView rootView,
      @NonNull View contactUsBottomMargin, @NonNull ContactUsView contactUsEmail,
      @NonNull ImageView contactUsFacebook, @NonNull ImageView contactUsInstagram,
      @NonNull ImageView contactUsLine, @NonNull ImageView contactUsLogo,
      @NonNull ImageView contactUsMessenger, @NonNull ContactUsView contactUsMobile,
      @NonNull ContactUsView contactUsOffice, @NonNull View contactUsTopMargin,
      @NonNull ContactUsView contactUsWeb, @NonNull ImageView contactUsWechat,
      @NonNull ImageView contactUsWhatsapp) {
    this.rootView = rootView;
    this.contactUsBottomMargin = contactUsBottomMargin;
    this.contactUsEmail = contactUsEmail;
    this.contactUsFacebook = contactUsFacebook;
    this.contactUsInstagram = contactUsInstagram;
    this.contactUsLine = contactUsLine;
    this.contactUsLogo = contactUsLogo;
    this.contactUsMessenger = contactUsMessenger;
    this.contactUsMobile = contactUsMobile;
    this.contactUsOffice = contactUsOffice;
    this.contactUsTopMargin = contactUsTopMargin;
    this.contactUsWeb = contactUsWeb;
    this.contactUsWechat = contactUsWechat;
    this.contactUsWhatsapp = contactUsWhatsapp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching is done separately so
    // that inflate returns the ScrollView root.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    missingId: {
      // Lookups run from top to bottom, so if both margins were absent, only contactUsBottomMargin
      // would be reported.
      id = R.id.contactUsBottomMargin;
      View contactUsBottomMargin = rootView.findViewById(id);
      if (contactUsBottomMargin == null) {
        break missingId;
      }

      id = R.id.contactUsEmail;
      ContactUsView contactUsEmail = rootView.findViewById(id);
      if (contactUsEmail == null) {
        break missingId;
      }

      id = R.id.contactUsFacebook;
      ImageView contactUsFacebook = rootView.findViewById(id);
      if (contactUsFacebook == null) {
        break missingId;
      }

      id = R.id.contactUsInstagram;
      ImageView contactUsInstagram = rootView.findViewById(id);
      if (contactUsInstagram == null) {
        break missingId;
      }

      id = R.id.contactUsLine;
      ImageView contactUsLine = rootView.findViewById(id);
      if (contactUsLine == null) {
        break missingId;
      }

      id = R.id.contactUsLogo;
      ImageView contactUsLogo = rootView.findViewById(id);
      if (contactUsLogo == null) {
        break missingId;
      }

      id = R.id.contactUsMessenger;
      ImageView contactUsMessenger = rootView.findViewById(id);
      if (contactUsMessenger == null) {
        break missingId;
      }

      id = R.id.contactUsMobile;
      ContactUsView contactUsMobile = rootView.findViewById(id);
      if (contactUsMobile == null) {
        break missingId;
      }

      id = R.id.contactUsOffice;
      ContactUsView contactUsOffice = rootView.findViewById(id);
      if (contactUsOffice == null) {
        break missingId;
      }

      id = R.id.contactUsTopMargin;
      View contactUsTopMargin = rootView.findViewById(id);
      if (contactUsTopMargin == null) {
        break missingId;
      }

      id = R.id.contactUsWeb;
      ContactUsView contactUsWeb = rootView.findViewById(id);
      if (contactUsWeb == null) {
        break missingId;
      }

      id = R.id.contactUsWechat;
      ImageView contactUsWechat = rootView.findViewById(id);
      if (contactUsWechat == null) {
        break missingId;
      }

      id = R.id.contactUsWhatsapp;
      ImageView contactUsWhatsapp = rootView.findViewById(id);
      if (contactUsWhatsapp == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all thirteen lookups pass, so a wrongly typed root
      // that is also missing a child reports the missing child instead.
      return new FragmentContactUsBinding((ScrollView) rootView, contactUsBottomMargin,
          contactUsEmail, contactUsFacebook, contactUsInstagram, contactUsLine, contactUsLogo,
          contactUsMessenger, contactUsMobile, contactUsOffice, contactUsTopMargin, contactUsWeb,
          contactUsWechat, contactUsWhatsapp);
    }
    // For example, a layout lacking only contactUsWeb passes ten lookups and breaks at the
    // eleventh with id set to R.id.contactUsWeb; the message then carries that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
