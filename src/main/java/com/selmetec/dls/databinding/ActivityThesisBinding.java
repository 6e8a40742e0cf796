/*
 * Binds the activity_thesis layout, whose root is a LinearLayout, to a TabLayout, a title TextView
 * and a ViewPager. inflate creates the tree and hands its root to bind. bind looks up the three
 * children by ID and builds the object through the private constructor, or throws if one is
 * missing.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The fields are final and set once, so they keep pointing at the views found when bind ran.
 */
public final class ActivityThesisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView thesisTitleTextView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityThesisBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull TextView thesisTitleTextView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.thesisTitleTextView = thesisTitleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThesisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThesisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false here and attaches manually below, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.activity_thesis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout makes the cast in the return throw ClassCastException once
   * all three views are found.
   */
  @NonNull
  public static ActivityThesisBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup leaves id naming that view, and the break skips construction.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.thesisTitleTextView;
      TextView thesisTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thesisTitleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityThesisBinding((LinearLayout) rootView, tabLayout, thesisTitleTextView,
          viewPager);
    }
    // Converts the numeric ID to its resource name, for example one ending in
    // id/thesisTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
