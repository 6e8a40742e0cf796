/*
 * Exposes the LineChart and ProgressBar of the grades statistics layout, whose root is a
 * FrameLayout. bind finds both children by id and returns a binding only when both exist.
 * Otherwise it throws NullPointerException with the missing id's resource name.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ActivityGradesStatisticsBinding {
  private final FrameLayout rootView;

  public final LineChart lineChart;

  public final ProgressBar progressBar;

  public static ActivityGradesStatisticsBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  public static ActivityGradesStatisticsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grades_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGradesStatisticsBinding bind(View rootView) {
    int id;
    missingId: {
      // id is kept one step ahead of each lookup so the error path below can report which view was
      // not found.
      id = R.id.lineChart;
      LineChart lineChart = (LineChart) ViewBindings.findChildViewById(rootView, R.id.lineChart);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityGradesStatisticsBinding((FrameLayout) rootView, lineChart, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityGradesStatisticsBinding(FrameLayout rootView, LineChart lineChart,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.progressBar = progressBar;
  }

  /**
   * getRootView and getRoot return the same object, typed as FrameLayout and as View.
   */
  public FrameLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
