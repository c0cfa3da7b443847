/*
 * Wraps the material_drawer_item_payment layout, whose root is itself a RecyclerView, so getRoot
 * and the exposed list return one instance. Both inflate overloads end in bind.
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

public final class MaterialDrawerItemPaymentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView paymentDrawerRecycler;

  private MaterialDrawerItemPaymentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView paymentDrawerRecycler) {
    this.rootView = rootView;
    this.paymentDrawerRecycler = paymentDrawerRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for it without adding the
    // view. The add happens below, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.material_drawer_item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemPaymentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root itself is cast. A root of any other type fails
    // here with ClassCastException.
    RecyclerView paymentDrawerRecycler = (RecyclerView) rootView;

    return new MaterialDrawerItemPaymentBinding((RecyclerView) rootView, paymentDrawerRecycler);
  }
}
