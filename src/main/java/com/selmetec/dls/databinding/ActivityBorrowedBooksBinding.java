/*
 * Binds the borrowed-books layout: a FrameLayout root with a TextView, a ProgressBar and a
 * RecyclerView. inflate builds the view tree and hands it to bind. bind resolves the three
 * children in order and either returns a binding holding all of them or throws, naming the first
 * one it could not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityBorrowedBooksBinding {
  private final FrameLayout rootView;

  public final TextView emptyTextView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public static ActivityBorrowedBooksBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBorrowedBooksBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach fixed at false and then calling addView keeps the two steps apart, so
    // bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_borrowed_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBorrowedBooksBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.emptyTextView;
      TextView emptyTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.emptyTextView);
      if (emptyTextView == null) {
        break missingId;
      }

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

      return new ActivityBorrowedBooksBinding((FrameLayout) rootView, emptyTextView, progressBar,
          recyclerView);
    }
    // getResourceName turns the integer id into a readable name; for example, a missing
    // progressBar yields a message ending in "<package>:id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityBorrowedBooksBinding(FrameLayout rootView, TextView emptyTextView,
      ProgressBar progressBar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  /**
   * getRootView returns the root with its FrameLayout type, while getRoot returns the same object
   * as a plain View.
   */
  public FrameLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
