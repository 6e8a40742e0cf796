/*
 * Binds the activity_web_calendar layout, with a FrameLayout root, to a WebView and a ProgressBar.
 * inflate builds the tree and hands its root to bind. bind resolves both children by ID, builds
 * the object through the private constructor, or throws, naming the first missing view.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * The calendarWebView and progressBar fields are final and set only by bind, so they stay fixed to
 * the views found then.
 */
public final class ActivityWebCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView calendarWebView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityWebCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull WebView calendarWebView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.calendarWebView = calendarWebView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself; a non-null parent only lends layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_web_calendar, parent, false);
    // Manual attachment means a null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a FrameLayout makes the cast in the return throw ClassCastException.
   */
  @NonNull
  public static ActivityWebCalendarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // After a break, id still holds the ID of the view that could not be found, and the code below
    // reports it.
    missingId: {
      id = R.id.calendarWebView;
      WebView calendarWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (calendarWebView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityWebCalendarBinding((FrameLayout) rootView, calendarWebView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
