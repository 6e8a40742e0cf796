/*
 * Binds the activity_video layout, whose root is a FrameLayout, to an ExoPlayer PlayerView and a
 * ProgressBar. inflate builds the tree and calls bind. bind looks up both children by ID and
 * either returns a filled object or throws, naming the first view it could not find.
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
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Both public fields are final and non-null, because objects are only created by bind after both
 * lookups succeed.
 */
public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView simpleExoPlayerView;

  @NonNull
  public final ProgressBar videoProgressBar;

  private ActivityVideoBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView simpleExoPlayerView, @NonNull ProgressBar videoProgressBar) {
    this.rootView = rootView;
    this.simpleExoPlayerView = simpleExoPlayerView;
    this.videoProgressBar = videoProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the FrameLayout root itself is returned and attached below
    // only when asked.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    // A null parent combined with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // If the player view is missing, the progress bar is never looked up, and id names the player
    // view in the error.
    missingId: {
      id = R.id.simpleExoPlayerView;
      PlayerView simpleExoPlayerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoProgressBar;
      ProgressBar videoProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (videoProgressBar == null) {
        break missingId;
      }

      return new ActivityVideoBinding((FrameLayout) rootView, simpleExoPlayerView, videoProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
