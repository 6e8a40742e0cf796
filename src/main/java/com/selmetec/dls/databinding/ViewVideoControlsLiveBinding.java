/*
 * Binds the live-stream variant of the video controls, a reduced set without duration, position,
 * rewind or time-bar views. It keeps the root and nine child views as typed final fields. Both
 * inflate overloads end in bind. bind looks each child up in a fixed order and throws with the
 * first missing child's resource name. The root is held both privately for getRoot and publicly as
 * liveVideoControls.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ViewVideoControlsLiveBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  /**
   * Same object as the root, filled by a cast in bind rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout liveVideoControls;

  @NonNull
  public final LinearLayout lowerControlsLayout;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton ratioFillButton;

  @NonNull
  public final ImageButton ratioFitButton;

  @NonNull
  public final ImageButton reloadButton;

  @NonNull
  public final LinearLayout upperControlsLayout;

  @NonNull
  public final TextView videoNameTextView;

  /**
   * Stores each reference as given. bind has already ensured none is null.
   */
  private ViewVideoControlsLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull ConstraintLayout liveVideoControls, @NonNull LinearLayout lowerControlsLayout,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageButton ratioFillButton,
      @NonNull ImageButton ratioFitButton, @NonNull ImageButton reloadButton,
      @NonNull LinearLayout upperControlsLayout, @NonNull TextView videoNameTextView) {
    this.rootView = rootView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.liveVideoControls = liveVideoControls;
    this.lowerControlsLayout = lowerControlsLayout;
    this.mediaRouteButton = mediaRouteButton;
    this.ratioFillButton = ratioFillButton;
    this.ratioFitButton = ratioFitButton;
    this.reloadButton = reloadButton;
    this.upperControlsLayout = upperControlsLayout;
    this.videoNameTextView = videoNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoControlsLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoControlsLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.view_video_controls_live, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoControlsLiveBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break here jumps past the return to the error path, with id naming the lookup that
    // returned null.
    missingId: {
      // Lookups run in this order and stop at the first gap. If exo_pause is absent, id stays
      // R.id.exo_pause and none of the other eight lookups run.
      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, R.id.exo_pause);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, R.id.exo_play);
      if (exoPlay == null) {
        break missingId;
      }

      // Cast placed after the two exo lookups. So with exo_pause missing the result is
      // NullPointerException, but with both present and a root that is not a ConstraintLayout it
      // is ClassCastException.
      ConstraintLayout liveVideoControls = (ConstraintLayout) rootView;

      id = R.id.lowerControlsLayout;
      LinearLayout lowerControlsLayout = ViewBindings.findChildViewById(rootView, R.id.lowerControlsLayout);
      if (lowerControlsLayout == null) {
        break missingId;
      }

      id = R.id.mediaRouteButton;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, R.id.mediaRouteButton);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.ratioFillButton;
      ImageButton ratioFillButton = ViewBindings.findChildViewById(rootView, R.id.ratioFillButton);
      if (ratioFillButton == null) {
        break missingId;
      }

      id = R.id.ratioFitButton;
      ImageButton ratioFitButton = ViewBindings.findChildViewById(rootView, R.id.ratioFitButton);
      if (ratioFitButton == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      ImageButton reloadButton = ViewBindings.findChildViewById(rootView, R.id.reloadButton);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.upperControlsLayout;
      LinearLayout upperControlsLayout = ViewBindings.findChildViewById(rootView, R.id.upperControlsLayout);
      if (upperControlsLayout == null) {
        break missingId;
      }

      id = R.id.videoNameTextView;
      TextView videoNameTextView = ViewBindings.findChildViewById(rootView, R.id.videoNameTextView);
      if (videoNameTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. rootView and liveVideoControls get the
      // same object.
      return new ViewVideoControlsLiveBinding((ConstraintLayout) rootView, exoPause, exoPlay,
          liveVideoControls, lowerControlsLayout, mediaRouteButton, ratioFillButton, ratioFitButton,
          reloadButton, upperControlsLayout, videoNameTextView);
    }
    // Converts the stored numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
