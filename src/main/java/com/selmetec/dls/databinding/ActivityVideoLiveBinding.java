/*
 * Binds the activity_video_live layout to its FrameLayout root, an ExoPlayer PlayerView and a
 * ProgressBar. inflate creates the tree from that layout and hands the root to bind. bind resolves
 * the two children by ID and builds the object through the private constructor, or throws a
 * NullPointerException naming the missing view.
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
 * Holds final references set once in the constructor, so the fields keep pointing at the views
 * found at bind time.
 */
public final class ActivityVideoLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView simpleExoPlayerView;

  @NonNull
  public final ProgressBar videoProgressBar;

  private ActivityVideoLiveBinding(@NonNull FrameLayout rootView,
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
  public static ActivityVideoLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than the parent; a given parent still
    // provides layout parameters.
    View root = inflater.inflate(R.layout.activity_video_live, parent, false);
    // Attaching happens by hand here, so a null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a FrameLayout root; any other root type makes the final cast throw ClassCastException.
   */
  @NonNull
  public static ActivityVideoLiveBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup, so after a break it identifies the view that was not
    // found.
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

      return new ActivityVideoLiveBinding((FrameLayout) rootView, simpleExoPlayerView,
          videoProgressBar);
    }
    // Yields a name of the form package:id/entry, for example ending in id/videoProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
