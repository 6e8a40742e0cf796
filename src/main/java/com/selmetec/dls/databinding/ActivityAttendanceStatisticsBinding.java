/*
 * Holds the progress bar and recycler view of the attendance statistics layout, whose root is a
 * FrameLayout. Callers either inflate the layout through one of the inflate methods or pass an
 * existing root to bind. Either way the views are resolved once and kept in final fields.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityAttendanceStatisticsBinding {
  private final FrameLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public static ActivityAttendanceStatisticsBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static ActivityAttendanceStatisticsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_attendance_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAttendanceStatisticsBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure, so only one missing id is
      // reported even when both are absent.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ActivityAttendanceStatisticsBinding((FrameLayout) rootView, progressBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityAttendanceStatisticsBinding(FrameLayout rootView, ProgressBar progressBar,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
