/*
 * Wraps the absences screen layout, a FrameLayout holding a ProgressBar and a RecyclerView, in an
 * object whose final fields give direct access to those views. Both inflate overloads end in bind,
 * which looks each child up by id and throws if one is absent, so a returned binding never holds a
 * null view.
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

public final class ActivityAbsencesBinding {
  private final FrameLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public static ActivityAbsencesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAbsencesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with false, so layout params come from it without attaching. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.activity_absences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAbsencesBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it naming the first missing view.
    missingId: {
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

      return new ActivityAbsencesBinding((FrameLayout) rootView, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityAbsencesBinding(FrameLayout rootView, ProgressBar progressBar,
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
