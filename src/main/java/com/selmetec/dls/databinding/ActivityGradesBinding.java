/*
 * Wraps the grades layout: a FrameLayout root holding an ExpandableListView and a ProgressBar.
 * Every path to an instance runs through bind. It resolves expendableListView first and
 * progressBar second, and throws naming whichever is first absent.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityGradesBinding {
  private final FrameLayout rootView;

  public final ExpandableListView expendableListView;

  public final ProgressBar progressBar;

  public static ActivityGradesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGradesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root, not parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGradesBinding bind(View rootView) {
    int id;
    missingId: {
      // Looked up first: if it is missing, the progress bar is never searched for, and the message
      // names expendableListView.
      id = R.id.expendableListView;
      ExpandableListView expendableListView = (ExpandableListView) ViewBindings.findChildViewById(rootView, R.id.expendableListView);
      if (expendableListView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      // The FrameLayout cast happens here, after the lookups; a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityGradesBinding((FrameLayout) rootView, expendableListView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityGradesBinding(FrameLayout rootView, ExpandableListView expendableListView,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.expendableListView = expendableListView;
    this.progressBar = progressBar;
  }

  public FrameLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
