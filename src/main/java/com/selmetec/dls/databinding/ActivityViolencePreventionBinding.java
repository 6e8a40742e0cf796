/*
 * Binds the activity_violence_prevention layout, whose root is a FrameLayout, to a view of the
 * app's HtmlTextView class and a ProgressBar. inflate builds the tree and calls bind. bind finds
 * both children by ID and passes them to the private constructor, or throws, naming the first one
 * it could not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.views.HtmlTextView;

/**
 * Both view fields are final and are filled only by bind after successful lookups, so neither is
 * null on a live object.
 */
public final class ActivityViolencePreventionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HtmlTextView htmlTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityViolencePreventionBinding(@NonNull FrameLayout rootView,
      @NonNull HtmlTextView htmlTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.htmlTextView = htmlTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViolencePreventionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViolencePreventionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches manually, so the FrameLayout root, not the parent, is what
    // bind receives.
    View root = inflater.inflate(R.layout.activity_violence_prevention, parent, false);
    // true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout; otherwise the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityViolencePreventionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // If the view under htmlTextView's ID is of another class, the cast throws ClassCastException
    // instead of the missing-view error.
    missingId: {
      id = R.id.htmlTextView;
      HtmlTextView htmlTextView = (HtmlTextView) ViewBindings.findChildViewById(rootView, id);
      if (htmlTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityViolencePreventionBinding((FrameLayout) rootView, htmlTextView,
          progressBar);
    }
    // getResourceName gives the full name, for example ending in id/progressBar, for the message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
