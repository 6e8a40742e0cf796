/*
 * Binds the activity_video_offline layout, with a FrameLayout root, to an ExoPlayer PlayerView and
 * a ProgressBar. inflate builds the view tree and passes the root to bind. bind looks up both
 * views by ID in declaration order and returns a bound object, or throws as soon as one is absent.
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
 * Objects exist only through bind, because the constructor is private, so both view fields are
 * always set.
 */
public final class ActivityVideoOfflineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView simpleExoPlayerView;

  @NonNull
  public final ProgressBar videoProgressBar;

  private ActivityVideoOfflineBinding(@NonNull FrameLayout rootView,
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
  public static ActivityVideoOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from returning the parent; the layout root is returned and
    // attached below only on request.
    View root = inflater.inflate(R.layout.activity_video_offline, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the root of the tree is not a FrameLayout, the cast in the return throws ClassCastException
   * after both lookups.
   */
  @NonNull
  public static ActivityVideoOfflineBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // The lookups run in a fixed order, so when both views are missing only simpleExoPlayerView is
    // reported.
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

      return new ActivityVideoOfflineBinding((FrameLayout) rootView, simpleExoPlayerView,
          videoProgressBar);
    }
    // The numeric ID is turned into its resource name so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
