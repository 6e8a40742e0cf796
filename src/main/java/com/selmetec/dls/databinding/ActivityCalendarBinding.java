/*
 * Gives typed access to the calendar layout's ProgressBar and ViewPager under a ConstraintLayout
 * root. bind checks each id in turn and throws NullPointerException naming the first one not
 * found. The inflate methods only create the tree and delegate to bind.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityCalendarBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final ViewPager viewPager;

  /**
   * Inflates without a parent, so the root has no container layout params and is not attached.
   */
  public static ActivityCalendarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCalendarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when both lookups returned views; the root must be a ConstraintLayout or the
      // cast throws.
      return new ActivityCalendarBinding((ConstraintLayout) rootView, progressBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityCalendarBinding(ConstraintLayout rootView, ProgressBar progressBar,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout rather than View.
   */
  public ConstraintLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
