/*
 * Wraps the inflated fragment_notification layout, whose root is itself a RecyclerView, so the
 * same view object backs both getRoot and the public list field. Both inflate overloads build the
 * view tree and then call bind, and a caller that already holds an inflated view can call bind
 * directly.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView fragmentNotificationRecyclerview;

  private FragmentNotificationBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView fragmentNotificationRecyclerview) {
    this.rootView = rootView;
    this.fragmentNotificationRecyclerview = fragmentNotificationRecyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, while
    // attachment is left to addView below; attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No ID lookup is done here. The root is cast straight to RecyclerView, so a layout with any
    // other root type fails here with ClassCastException.
    RecyclerView fragmentNotificationRecyclerview = (RecyclerView) rootView;

    return new FragmentNotificationBinding((RecyclerView) rootView,
        fragmentNotificationRecyclerview);
  }
}
