/*
 * Binds fragment_simple_sample, a DrawerLayout root holding a MaterialDrawerSliderView and a title
 * label. bind casts the root, looks up the two children by ID and builds the binding. The root is
 * exposed twice, through getRoot and through the public root field, and both refer to the same
 * DrawerLayout instance.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

public final class FragmentSimpleSampleBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final MaterialDrawerSliderView slider;

  @NonNull
  public final TextView title;

  private FragmentSimpleSampleBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout root,
      @NonNull MaterialDrawerSliderView slider, @NonNull TextView title) {
    this.rootView = rootView;
    this.root = root;
    this.slider = slider;
    this.title = title;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_simple_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to DrawerLayout before any child lookup, so a wrong root type throws
   * ClassCastException before a missing child could be reported.
   */
  @NonNull
  public static FragmentSimpleSampleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    DrawerLayout rootView2 = (DrawerLayout) rootView;

    int id;
    missingId: {
      // Each of the two children is required; a null result skips the constructor and jumps to the
      // exception below.
      id = R.id.slider;
      MaterialDrawerSliderView slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView and rootView2 are the same object, so the private rootView field and the public
      // root field end up identical.
      return new FragmentSimpleSampleBinding((DrawerLayout) rootView, rootView2, slider, title);
    }
    // Building the message from the resource name gives an error like "Missing required view with
    // ID: <package>:id/title" instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
