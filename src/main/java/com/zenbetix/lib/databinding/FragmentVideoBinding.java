/*
 * Binds fragment_video, whose SwipeRefreshLayout root wraps a RecyclerView. bind looks up only the
 * recycler by ID and reuses the root as the swipe field. As a result, getRoot and swipe return the
 * same SwipeRefreshLayout.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentVideoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because attachment is done by the explicit
    // addView call rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The recycler view is the only child located by ID, because the swipe layout is the root
      // itself and needs no search.
      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing recycler is reported before a
      // non-SwipeRefreshLayout root would raise ClassCastException.
      SwipeRefreshLayout rootView2 = (SwipeRefreshLayout) rootView;

      // The same root object is passed twice, once as rootView and once as swipe.
      return new FragmentVideoBinding((SwipeRefreshLayout) rootView, recyclerview, rootView2);
    }
    // This is reached only through the break above, so id is always R.id.recyclerview here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
