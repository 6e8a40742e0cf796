/*
 * Inflates or wraps the activity_material_links layout and exposes its root FrameLayout, progress
 * bar and web view as typed fields. Both inflate overloads end in bind. Inside this class, bind is
 * the only caller of the private constructor, so each instance holds non-null views found in one
 * pass.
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

public final class ActivityMaterialLinksBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public static ActivityMaterialLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches by hand below, so parent only supplies
    // layout parameters here. A true attachToParent needs a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_material_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialLinksBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new ActivityMaterialLinksBinding((FrameLayout) rootView, progressBar, webView);
    }
    // Reached only after a break, with id still holding the lookup that failed. For example, if
    // progressBar is found but webView is missing, the message names webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityMaterialLinksBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
