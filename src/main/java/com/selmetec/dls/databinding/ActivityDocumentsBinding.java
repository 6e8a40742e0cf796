/*
 * Resolves the documents layout's ProgressBar and RecyclerView once and keeps them in final fields
 * on a binding whose root is a FrameLayout. The inflate overloads create the tree and pass it to
 * bind, which throws if either child id cannot be found beneath the root.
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

public final class ActivityDocumentsBinding {
  private final FrameLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public static ActivityDocumentsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDocumentsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root. When attachToParent is
    // true, that root is then added to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.activity_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDocumentsBinding bind(View rootView) {
    int id;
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

      return new ActivityDocumentsBinding((FrameLayout) rootView, progressBar, recyclerView);
    }
    // The error uses the resource name of the id recorded before the failed lookup, for example
    // "<package>:id/progressBar" when the progress bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityDocumentsBinding(FrameLayout rootView, ProgressBar progressBar,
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
