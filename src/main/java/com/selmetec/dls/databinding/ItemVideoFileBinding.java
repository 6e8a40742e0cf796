package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.R;

/**
 * The binding implementation for the {@code item_video_file} layout resource.
 *
 * <p>The root of this layout is a {@link TextView android.widget.TextView}.</p>
 */
public final class ItemVideoFileBinding {
  private final TextView rootView;

  /**
   * Same object as rootView; the layout is a lone TextView.
   */
  public final TextView unitVideoFileName;

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>This overload, meant for use outside of a {@link ViewGroup},
   * inflates the {@code item_video_file.xml} {@link View View} hierarchy.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the base {@code View} hierarchy
   *     into the return type.
   */
  public static ItemVideoFileBinding inflate(LayoutInflater inflater) {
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
  public static ItemVideoFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params only, so the call returns the TextView itself; attachment is
    // done below.
    View rootView = inflater.inflate(R.layout.item_video_file, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public TextView getRoot() {
    return rootView;
  }

  private ItemVideoFileBinding(TextView rootView, TextView unitVideoFileName) {
    this.rootView = rootView;
    this.unitVideoFileName = unitVideoFileName;
  }

  /**
   * Create a new {@code ItemVideoFileBinding} instance for a layout
   * whose root is a {@code <TextView>}.
   *
   * @param rootView The root view of the inflated XML hierarchy.
   */
  public static ItemVideoFileBinding bind(View rootView) {
    // Checked explicitly, because a cast of null passes; any root that is not a TextView throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView unitVideoFileName = (TextView) rootView;

    return new ItemVideoFileBinding((TextView) rootView, unitVideoFileName);
  }
}
