/*
 * Binds the offline-playback variant of the video controls. Unlike the live variant, it also
 * carries duration and position text, a rewind button and an ExoPlayer DefaultTimeBar. It holds
 * the root and thirteen child views as typed final fields. Both inflate overloads pass their view
 * to bind, which looks every child up in a fixed order and throws, naming the first one missing.
 * The root is kept privately for getRoot and also published as offlineVideoControls, one object
 * under two names.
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
import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class ViewVideoControlsOfflineBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Its lookup assigns to DefaultTimeBar, so the layout must place that class or a subclass under
   * this ID, or bind throws ClassCastException. Every typed field follows the same rule.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final LinearLayout lowerControlsLayout;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  /**
   * Filled by casting the root in bind, never by searching children, so it is always the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout offlineVideoControls;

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
   * Stores the references as given. Non-null arguments are guaranteed only by bind's checks, which
   * is why the constructor stays private.
   */
  private ViewVideoControlsOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton exoRew, @NonNull LinearLayout lowerControlsLayout,
      @NonNull MediaRouteButton mediaRouteButton,
      @NonNull ConstraintLayout offlineVideoControls, @NonNull ImageButton ratioFillButton,
      @NonNull ImageButton ratioFitButton, @NonNull ImageButton reloadButton,
      @NonNull LinearLayout upperControlsLayout, @NonNull TextView videoNameTextView) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.lowerControlsLayout = lowerControlsLayout;
    this.mediaRouteButton = mediaRouteButton;
    this.offlineVideoControls = offlineVideoControls;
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
  public static ViewVideoControlsOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving the caller to add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoControlsOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params. Attaching happens only through the
    // addView on the next line.
    View root = inflater.inflate(R.layout.view_video_controls_offline, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a full binding or throws. A missing child gives NullPointerException with its resource
   * name, and a non-ConstraintLayout root gives ClassCastException.
   */
  @NonNull
  public static ViewVideoControlsOfflineBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Any null lookup breaks out here, skipping the return, with id left on the ID that failed.
    missingId: {
      // id is updated before each lookup so the error names the right view. If exo_rew is absent,
      // five lookups succeed, id becomes R.id.exo_rew, and the seven later lookups are skipped.
      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, R.id.exo_duration);
      if (exoDuration == null) {
        break missingId;
      }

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

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, R.id.exo_position);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, R.id.exo_progress);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, R.id.exo_rew);
      if (exoRew == null) {
        break missingId;
      }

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

      // The cast comes after the mediaRouteButton lookup. A wrong root type is reported only if
      // the first eight children were all found, and otherwise the missing child is reported
      // first.
      ConstraintLayout offlineVideoControls = (ConstraintLayout) rootView;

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

      // Reached only when all thirteen lookups succeeded. The root goes in both as rootView and as
      // offlineVideoControls.
      return new ViewVideoControlsOfflineBinding((ConstraintLayout) rootView, exoDuration, exoPause,
          exoPlay, exoPosition, exoProgress, exoRew, lowerControlsLayout, mediaRouteButton,
          offlineVideoControls, ratioFillButton, ratioFitButton, reloadButton, upperControlsLayout,
          videoNameTextView);
    }
    // getResourceName turns the stored numeric ID into its full resource name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
