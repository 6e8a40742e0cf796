/*
 * Binds the main video-controls layout and keeps its views as typed final fields. The root is one
 * of them, alongside twenty-two child views that include an ExoPlayer DefaultTimeBar, a
 * MediaRouteButton, two ListViews and two Guidelines. The inflate overloads pass their view to
 * bind. bind looks the children up in a fixed order and stops at the first one absent, throwing
 * with that view's resource name. The root is exposed twice, as the private rootView behind
 * getRoot and as the public videoControlsView, and both name the same object.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.mediarouter.app.MediaRouteButton;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds references only, so a binding stays usable as long as the view tree it was bound to keeps
 * these children.
 */
public final class ViewVideoControlsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * The lookup for this field assigns its result to DefaultTimeBar. The layout must therefore put
   * that class, or a subclass, under this ID, or the assignment throws ClassCastException. The
   * same holds for every typed field here.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final ImageButton filesButton;

  @NonNull
  public final ListView filesListView;

  /**
   * Guidelines only position other views inside a ConstraintLayout, yet bind still requires both
   * to be present under their IDs.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final LinearLayout lowerControlsLayout;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton nextVideoButton;

  @NonNull
  public final ListView playbackSpeedListView;

  @NonNull
  public final TextView playbackSpeedTextView;

  @NonNull
  public final ImageButton prevVideoButton;

  @NonNull
  public final ImageButton ratioFillButton;

  @NonNull
  public final ImageButton ratioFitButton;

  @NonNull
  public final ImageButton reloadButton;

  @NonNull
  public final LinearLayout upperControlsLayout;

  /**
   * Not found by lookup. bind casts the root into it, so it is always the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout videoControlsView;

  @NonNull
  public final TextView videoNameTextView;

  /**
   * Takes references in field order and stores them as given. Every argument is non-null because
   * bind checks each lookup first.
   */
  private ViewVideoControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton downloadButton, @NonNull TextView exoDuration,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoRew,
      @NonNull ImageButton filesButton, @NonNull ListView filesListView,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8,
      @NonNull LinearLayout lowerControlsLayout, @NonNull MediaRouteButton mediaRouteButton,
      @NonNull ImageButton nextVideoButton, @NonNull ListView playbackSpeedListView,
      @NonNull TextView playbackSpeedTextView, @NonNull ImageButton prevVideoButton,
      @NonNull ImageButton ratioFillButton, @NonNull ImageButton ratioFitButton,
      @NonNull ImageButton reloadButton, @NonNull LinearLayout upperControlsLayout,
      @NonNull ConstraintLayout videoControlsView, @NonNull TextView videoNameTextView) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.filesButton = filesButton;
    this.filesListView = filesListView;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.lowerControlsLayout = lowerControlsLayout;
    this.mediaRouteButton = mediaRouteButton;
    this.nextVideoButton = nextVideoButton;
    this.playbackSpeedListView = playbackSpeedListView;
    this.playbackSpeedTextView = playbackSpeedTextView;
    this.prevVideoButton = prevVideoButton;
    this.ratioFillButton = ratioFillButton;
    this.ratioFitButton = ratioFitButton;
    this.reloadButton = reloadButton;
    this.upperControlsLayout = upperControlsLayout;
    this.videoControlsView = videoControlsView;
    this.videoNameTextView = videoNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build fitting layout params for the root.
    // Attaching is done separately on the next line.
    View root = inflater.inflate(R.layout.view_video_controls, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails in one of two ways. A missing child gives a NullPointerException carrying the resource
   * name. A root that is not a ConstraintLayout gives a ClassCastException at the cast below.
   */
  @NonNull
  public static ViewVideoControlsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break from anywhere in this block skips the return and lands on the error path. id then
    // holds the ID of the lookup that returned null.
    missingId: {
      // id always moves ahead of its lookup. If, say, filesListView is absent, the first eight
      // lookups pass, id becomes R.id.filesListView, the break follows, and the later thirteen
      // lookups never run.
      id = R.id.downloadButton;
      ImageButton downloadButton = ViewBindings.findChildViewById(rootView, R.id.downloadButton);
      if (downloadButton == null) {
        break missingId;
      }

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

      id = R.id.filesButton;
      ImageButton filesButton = ViewBindings.findChildViewById(rootView, R.id.filesButton);
      if (filesButton == null) {
        break missingId;
      }

      id = R.id.filesListView;
      ListView filesListView = ViewBindings.findChildViewById(rootView, R.id.filesListView);
      if (filesListView == null) {
        break missingId;
      }

      // The numbered guideline names come from the layout's own IDs and are used as they stand.
      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, R.id.guideline7);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, R.id.guideline8);
      if (guideline8 == null) {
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

      id = R.id.nextVideoButton;
      ImageButton nextVideoButton = ViewBindings.findChildViewById(rootView, R.id.nextVideoButton);
      if (nextVideoButton == null) {
        break missingId;
      }

      id = R.id.playbackSpeedListView;
      ListView playbackSpeedListView = ViewBindings.findChildViewById(rootView, R.id.playbackSpeedListView);
      if (playbackSpeedListView == null) {
        break missingId;
      }

      id = R.id.playbackSpeedTextView;
      TextView playbackSpeedTextView = ViewBindings.findChildViewById(rootView, R.id.playbackSpeedTextView);
      if (playbackSpeedTextView == null) {
        break missingId;
      }

      id = R.id.prevVideoButton;
      ImageButton prevVideoButton = ViewBindings.findChildViewById(rootView, R.id.prevVideoButton);
      if (prevVideoButton == null) {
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

      // The root stands in for videoControlsView, so it is cast rather than searched for. The cast
      // sits before the videoNameTextView lookup, so a non-ConstraintLayout root throws
      // ClassCastException even when that last child is missing.
      ConstraintLayout videoControlsView = (ConstraintLayout) rootView;

      id = R.id.videoNameTextView;
      TextView videoNameTextView = ViewBindings.findChildViewById(rootView, R.id.videoNameTextView);
      if (videoNameTextView == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. rootView and videoControlsView receive
      // the same object.
      return new ViewVideoControlsBinding((ConstraintLayout) rootView, downloadButton, exoDuration,
          exoPause, exoPlay, exoPosition, exoProgress, exoRew, filesButton, filesListView,
          guideline7, guideline8, lowerControlsLayout, mediaRouteButton, nextVideoButton,
          playbackSpeedListView, playbackSpeedTextView, prevVideoButton, ratioFillButton,
          ratioFitButton, reloadButton, upperControlsLayout, videoControlsView, videoNameTextView);
    }
    // getResourceName maps the stored numeric ID to its full resource name. It would throw
    // Resources.NotFoundException only for an ID unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
