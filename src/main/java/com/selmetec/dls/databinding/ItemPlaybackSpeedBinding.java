package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.R;

/**
 * The binding implementation for the {@code item_playback_speed} layout resource.
 *
 * <p>The root of this layout is a {@link TextView android.widget.TextView}.</p>
 */
public final class ItemPlaybackSpeedBinding {
  /**
   * The root and the single bound view are the same TextView object; the layout has no children to
   * look up.
   */
  private final TextView rootView;

  public final TextView playbackSpeedItemTextView;

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>This overload, meant for use outside of a {@link ViewGroup},
   * inflates the {@code item_playback_speed.xml} {@link View View} hierarchy.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the base {@code View} hierarchy
   *     into the return type.
   */
  public static ItemPlaybackSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>After inflation, if <code>attachToParent</code> is set to {@code true},
   * the root of the {@code View} hierarchy described by the return type is
   * added to the parent {@code ViewGroup}. Otherwise, no attachment occurs.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the
   *     {@code View} hierarchy.
   * @param parent This will be the parent of the {@code View} hierarchy.
   * @param attachToParent A boolean indicating whether the inflated hierarchy should be
   *     attached to the given parent.
   */
  public static ItemPlaybackSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root take its layout params from it, while attachment waits for the
    // next step so this call returns the inflated TextView rather than the parent.
    View rootView = inflater.inflate(R.layout.item_playback_speed, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public TextView getRoot() {
    return rootView;
  }

  private ItemPlaybackSpeedBinding(TextView rootView, TextView playbackSpeedItemTextView) {
    this.rootView = rootView;
    this.playbackSpeedItemTextView = playbackSpeedItemTextView;
  }

  /**
   * Create a new {@code ItemPlaybackSpeedBinding} instance for a layout
   * whose root is a {@code <TextView>}.
   *
   * @param rootView The root view of the inflated XML hierarchy.
   */
  public static ItemPlaybackSpeedBinding bind(View rootView) {
    // Checked explicitly because casting null would succeed silently; a root that is not a
    // TextView throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView playbackSpeedItemTextView = (TextView) rootView;

    return new ItemPlaybackSpeedBinding((TextView) rootView, playbackSpeedItemTextView);
  }
}
