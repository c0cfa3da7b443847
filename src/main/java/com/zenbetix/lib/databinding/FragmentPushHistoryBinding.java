/*
 * Gives typed access to the loading spinner, tab strip and view pager of the fragment_push_history
 * layout, under a ConstraintLayout root. The inflate overloads create the tree and pass it to
 * bind, which finds each child by ID and builds the binding only when every lookup succeeds. All
 * fields are final, so a binding belongs to one view tree, and each new inflation needs its own
 * binding.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenbetix.lib.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentPushHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pushHistoryLoading;

  @NonNull
  public final TabLayout pushHistoryTabs;

  @NonNull
  public final ViewPager pushHistoryViewpager;

  private FragmentPushHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pushHistoryLoading, @NonNull TabLayout pushHistoryTabs,
      @NonNull ViewPager pushHistoryViewpager) {
    this.rootView = rootView;
    this.pushHistoryLoading = pushHistoryLoading;
    this.pushHistoryTabs = pushHistoryTabs;
    this.pushHistoryViewpager = pushHistoryViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view is attached by the
    // explicit addView only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_push_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor call and
    // reaching the shared error path. Because id is reassigned before each lookup, it holds the ID
    // that failed; for example, with no tabs present, id equals R.id.push_history_tabs at the
    // break.
    missingId: {
      id = R.id.push_history_loading;
      ProgressBar pushHistoryLoading = rootView.findViewById(id);
      if (pushHistoryLoading == null) {
        break missingId;
      }

      id = R.id.push_history_tabs;
      TabLayout pushHistoryTabs = rootView.findViewById(id);
      if (pushHistoryTabs == null) {
        break missingId;
      }

      id = R.id.push_history_viewpager;
      ViewPager pushHistoryViewpager = rootView.findViewById(id);
      if (pushHistoryViewpager == null) {
        break missingId;
      }

      // The root cast is checked only after all three children are found, so a missing child is
      // reported before a wrong root type would raise ClassCastException.
      return new FragmentPushHistoryBinding((ConstraintLayout) rootView, pushHistoryLoading,
          pushHistoryTabs, pushHistoryViewpager);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // names the view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
