/*
 * Wraps one download-row layout so callers get its root ConstraintLayout and seven child views as
 * typed final fields instead of calling findViewById repeatedly. Both inflate overloads hand their
 * result to bind, and bind is the only place an instance is built. bind either finds every child
 * and calls the private constructor, or throws, naming the first child it could not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * Instances come only from bind because the constructor is private, and every field is final and
 * set once.
 */
public final class ViewDownloadingBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the view it was given, so
   * it is the same object the caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteDownloadButton;

  @NonNull
  public final TextView downloadPercentageTextView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadStatusTextView;

  @NonNull
  public final TextView offlineVideoNameTextView;

  @NonNull
  public final ImageButton restartDownloadButton;

  @NonNull
  public final ImageButton stopDownloadButton;

  private ViewDownloadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteDownloadButton, @NonNull TextView downloadPercentageTextView,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView downloadStatusTextView,
      @NonNull TextView offlineVideoNameTextView, @NonNull ImageButton restartDownloadButton,
      @NonNull ImageButton stopDownloadButton) {
    this.rootView = rootView;
    this.deleteDownloadButton = deleteDownloadButton;
    this.downloadPercentageTextView = downloadPercentageTextView;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadStatusTextView = downloadStatusTextView;
    this.offlineVideoNameTextView = offlineVideoNameTextView;
    this.restartDownloadButton = restartDownloadButton;
    this.stopDownloadButton = stopDownloadButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build the root's layout params from. The
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while leaving
    // attaching to the next step, so one inflate call serves both attach choices.
    View root = inflater.inflate(R.layout.view_downloading, parent, false);
    // parent must be non-null when attachToParent is true. addView is called on it directly, so
    // null with true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at construction throws ClassCastException. No
   * partly filled binding is ever returned.
   */
  @NonNull
  public static ViewDownloadingBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this block. That skips the return and falls to the error
    // path with id still holding the ID just tried.
    missingId: {
      // id is set before each lookup so that after a break it names the absent view. For example,
      // if restartDownloadButton is missing, five lookups succeed, id ends as
      // R.id.restartDownloadButton, and stopDownloadButton is never looked up.
      id = R.id.deleteDownloadButton;
      ImageButton deleteDownloadButton = ViewBindings.findChildViewById(rootView,
          R.id.deleteDownloadButton);
      if (deleteDownloadButton == null) {
        break missingId;
      }

      id = R.id.downloadPercentageTextView;
      TextView downloadPercentageTextView = ViewBindings.findChildViewById(rootView,
          R.id.downloadPercentageTextView);
      if (downloadPercentageTextView == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView,
          R.id.downloadProgressBar);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadStatusTextView;
      TextView downloadStatusTextView = ViewBindings.findChildViewById(rootView,
          R.id.downloadStatusTextView);
      if (downloadStatusTextView == null) {
        break missingId;
      }

      id = R.id.offlineVideoNameTextView;
      TextView offlineVideoNameTextView = ViewBindings.findChildViewById(rootView,
          R.id.offlineVideoNameTextView);
      if (offlineVideoNameTextView == null) {
        break missingId;
      }

      id = R.id.restartDownloadButton;
      ImageButton restartDownloadButton = ViewBindings.findChildViewById(rootView,
          R.id.restartDownloadButton);
      if (restartDownloadButton == null) {
        break missingId;
      }

      id = R.id.stopDownloadButton;
      ImageButton stopDownloadButton = ViewBindings.findChildViewById(rootView,
          R.id.stopDownloadButton);
      if (stopDownloadButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new ViewDownloadingBinding((ConstraintLayout) rootView, deleteDownloadButton,
          downloadPercentageTextView, downloadProgressBar, downloadStatusTextView,
          offlineVideoNameTextView, restartDownloadButton, stopDownloadButton);
    }
    // getResourceName turns the numeric ID into its full resource name, one ending in id/ and the
    // view's name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
